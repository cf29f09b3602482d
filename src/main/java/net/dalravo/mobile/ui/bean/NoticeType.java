/*
 * Write-only holder: typeID and typeValue can be set, but this class offers no getters.
 */
package net.dalravo.mobile.ui.bean;

/**
 * One receiver in a notice's "object": 4 with the garden ID, 6 with the class ID.
 */
public class NoticeType {

	private int typeID;
	private String typeValue;

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}
}
