/*
 * A plain holder that Gson fills from a push's extras; any field missing from the JSON keeps its
 * default (0 or null).
 */
package net.dalravo.mobile.jpush;

/**
 * The extras of a push: its type and, for a message, who sent it to whom.
 */
public class MsgExtras {

	private int type;
	private String personids;
	private int sendid;

	public int getType() {
		return type;
	}

	public String getPersonids() {
		return personids;
	}

	public int getSendid() {
		return sendid;
	}
}
