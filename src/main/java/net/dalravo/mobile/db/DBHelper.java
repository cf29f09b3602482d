/*
 * Keeps a single SQLite helper for the whole process. It creates the login_user table the first
 * time the database is opened, and it saves or lists that table's rows.
 */
package net.dalravo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database; login_user keeps each account logged in on this device.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Built on the first getInstance call and reused after that; synchronized getInstance makes
	 * sure concurrent first calls still produce only one helper.
	 */
	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, "dalravo.db", null, 1);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so a helper that lives as long as the process never
			// holds on to an activity.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE login_user (id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT UNIQUE, pwd TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table) {
		// Returns every row and column of the named table; the caller owns the Cursor and must
		// close it.
		return getReadableDatabase().query(table, null, null, null, null, null, null);
	}

	public void saveLoginUser(String userName, String pwd, String url) {
		ContentValues values = new ContentValues();
		values.put("userName", userName);
		values.put("pwd", pwd);
		values.put("url", url);
		// userName is UNIQUE, so saving a name that already exists deletes the old row and inserts
		// a new one with a new id.
		getWritableDatabase().insertWithOnConflict("login_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
