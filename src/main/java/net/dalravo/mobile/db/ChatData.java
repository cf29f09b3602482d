/*
 * ORMLite maps each field to a column of the ChatData table; the id is generated on insert, and
 * userId and kind name the entry that the count and the warm flag belong to.
 */
package net.dalravo.mobile.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The unread mark of one of a user's entries (kind 6 is the garden's recipes): how many new items
 * it has and whether it is highlighted.
 */
@DatabaseTable
public class ChatData {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "userId")
	private int userId;
	@DatabaseField(columnName = "kind")
	private int kind;
	@DatabaseField
	private int count;
	@DatabaseField
	private boolean warm;

	public void setCount(int count) {
		this.count = count;
	}

	public void setWarm(boolean warm) {
		this.warm = warm;
	}
}
