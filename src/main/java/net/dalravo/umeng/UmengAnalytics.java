/*
 * Static pass-throughs to Umeng's MobclickAgent, so the app reaches page, session and event
 * tracking through one class. Each method forwards its arguments unchanged.
 */
package net.dalravo.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's calls to Umeng analytics.
 */
public class UmengAnalytics {

	public static void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
