/*
 * Wraps one private SharedPreferences file, chosen by name, with boolean and string get and set
 * overloads. Each set writes with commit, so the value is stored before the call returns.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named preferences file.
 */
public class SpUtil {

	private final SharedPreferences sp;

	public SpUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getValue(String key, boolean defValue) {
		// defValue is returned when the key was never written.
		return sp.getBoolean(key, defValue);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
