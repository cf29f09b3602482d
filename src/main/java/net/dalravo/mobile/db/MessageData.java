/*
 * A mutable record of sender, receiver and parent id, filled through setters. Being Serializable,
 * it can travel as an Intent or Bundle extra.
 */
package net.dalravo.mobile.db;

import java.io.Serializable;

/**
 * A conversation: who sends, who receives, and the parent id that ties its messages together.
 */
public class MessageData implements Serializable {

	/**
	 * All three ids stay null until their setters are called.
	 */
	private String receiverID;
	private String sendID;
	private String parentId;

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public String getSendID() {
		return sendID;
	}

	public void setSendID(String sendID) {
		this.sendID = sendID;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
