/*
 * Wraps the four android.util.Log levels behind BuildConfig.DEBUG, so each call logs only in a
 * debug build and does nothing otherwise. The caller still builds the message text either way.
 */
package net.dalravo.mobile.utils;

import android.util.Log;

import net.alrovio.dalravo.BuildConfig;

/**
 * Log calls that are dropped from release builds.
 */
public class LogHelper {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
