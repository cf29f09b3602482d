/*
 * Opens chat.db at version 1, creates the ChatData table when the database is first created, and
 * hands out its DAO.
 */
package net.dalravo.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The database of the unread marks.
 */
public class ChatDatabaseHlper extends OrmLiteSqliteOpenHelper {

	public ChatDatabaseHlper(Context context) {
		super(context, "chat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, ChatData.class);
		} catch (SQLException e) {
			// Rethrown unchecked because onCreate cannot throw SQLException, so a failed table
			// creation fails the open.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Does nothing, so raising the version above 1 leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public Dao<ChatData, Integer> getChatDataDao() throws SQLException {
		return getDao(ChatData.class);
	}
}
