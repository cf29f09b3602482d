/*
 * Models the login reply as a public numeric status with its message, plus the signed-in account's
 * profile. The profile carries garden, class, grade and department identifiers, the mobile title
 * and logo, and the apps offered to the account. The profile is reached through getLoginInfo, and
 * afterwards only the user name, password and logo can be changed through setters.
 */
package net.dalravo.mobile.ui.bean;

import com.googlecode.androidannotations.annotations.EBean;

import java.util.ArrayList;

/**
 * The login reply: ErrorCode 0 on success (-6 when the service is not opened), ErrorInfo otherwise,
 * and the account's LoginInfo.
 */
@EBean
public class User {

	public int ErrorCode;
	public String ErrorInfo;
	public LoginInfo LoginInfo;

	public LoginInfo getLoginInfo() {
		return LoginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		LoginInfo = loginInfo;
	}

	/**
	 * The account profile. userid and memberid are ints, while the garden, class, grade and
	 * department ids are strings, so compare those with equals rather than ==.
	 */
	public static class LoginInfo {
		private int userid;
		private String userName;
		private String pwd;
		/**
		 * Turned into a role by Role.fromString, which gives null for any job outside its five
		 * known strings.
		 */
		private String job;
		private String gardenID;
		private String classID;
		private String gardenName;
		private String className;
		private String cname;
		private String gradeid;
		private String gradenum;
		private String departmentID;
		private int memberid;
		private String logo;
		private String mobileTitle;
		private String mobileLogo;
		private boolean parentGarden;
		private ArrayList<ApplistItem> applists;
		/**
		 * Public, unlike the other fields, so it can be written directly as well as read through
		 * getPhone.
		 */
		public String phone;

		public int getUserid() {
			return userid;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		public String getJob() {
			return job;
		}

		public String getGardenID() {
			return gardenID;
		}

		public String getClassID() {
			return classID;
		}

		public String getGardenName() {
			return gardenName;
		}

		public String getClassName() {
			return className;
		}

		public String getCname() {
			return cname;
		}

		public String getGradeid() {
			return gradeid;
		}

		public String getGradenum() {
			return gradenum;
		}

		public String getDepartmentID() {
			return departmentID;
		}

		public int getMemberid() {
			return memberid;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getMobileTitle() {
			return mobileTitle;
		}

		public String getMobileLogo() {
			return mobileLogo;
		}

		public boolean isParentGarden() {
			return parentGarden;
		}

		public ArrayList<ApplistItem> getApplists() {
			return applists;
		}

		public String getPhone() {
			return phone;
		}

		/**
		 * An app offered to the account; url is "a|b|package|downloadUrl".
		 */
		public static class ApplistItem {
			private String scode;
			private String logo;
			private String title;
			private String url;

			public String getScode() {
				return scode;
			}

			public String getLogo() {
				return logo;
			}

			public String getTitle() {
				return title;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
