/*
 * Builds the launcher badge broadcast for this app. It first finds the app's launch activity, then
 * sends the count along with the package name and the activity's class name so a launcher can
 * match its icon.
 */
package net.dalravo.mobile.shortcutbadger;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the count on the app's launcher icon through the launchers' badge broadcast.
 */
public class ShortcutBadger {

	public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadge(Context context, int count) throws ShortcutBadgeException {
		// Null when the package has no launcher activity; that case is turned into the checked
		// exception below instead of a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			throw new ShortcutBadgeException("no launcher activity in " + context.getPackageName());
		}
		Intent badge = new Intent(ACTION_BADGE);
		badge.putExtra("badge_count", count);
		badge.putExtra("badge_count_package_name", context.getPackageName());
		// Names the exact launch activity, because a launcher badges icons by component, not by
		// package alone.
		badge.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(badge);
	}
}
