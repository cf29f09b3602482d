/*
 * Stand-in for the app's wrapper of Umeng analytics (an analytics service, not rebuilt): it
 * records nothing.
 */
package net.dalravo.umeng;

import android.content.Context;

public class UmengAnalytics {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
