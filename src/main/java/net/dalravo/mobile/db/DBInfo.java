/*
 * Holds one saved account's fields as final values, set once in the constructor and read through
 * getters.
 */
package net.dalravo.mobile.db;

/**
 * A saved login_user row.
 */
public class DBInfo {

	private final int id;
	private final String userName;
	private final String pwd;
	private final String url;
	private final String time;
	private final String remark;

	/**
	 * Every field is fixed here; there are no setters, so a changed account needs a new DBInfo.
	 */
	public DBInfo(int id, String userName, String pwd, String url, String time, String remark) {
		this.id = id;
		this.userName = userName;
		this.pwd = pwd;
		this.url = url;
		this.time = time;
		this.remark = remark;
	}

	public String getUserName() {
		return userName;
	}

	public String getPwd() {
		return pwd;
	}

	public String getUrl() {
		return url;
	}
}
