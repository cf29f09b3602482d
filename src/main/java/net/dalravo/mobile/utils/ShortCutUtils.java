/*
 * Installs a launcher shortcut to the calling activity through the launcher's install broadcast
 * and records in the "shortcut" preferences that it did so. With removeOld it first sends the
 * uninstall broadcast for the same shortcut and clears that flag, so the install runs again.
 */
package net.dalravo.mobile.utils;

import android.app.Activity;
import android.content.Intent;

import net.alrovio.dalravo.R;

/**
 * Puts the app's shortcut on the launcher once; a new version first removes the old one.
 */
public class ShortCutUtils {

	private static final String KEY = "shortcut_created";

	public static void checkShortCut(Activity activity, boolean removeOld) {
		SpUtil sp = new SpUtil(activity, "shortcut");
		if (removeOld) {
			// The uninstall intent is built the same way as the install one, so its name and
			// target match the shortcut being removed.
			activity.sendBroadcast(shortCutIntent(activity, "com.android.launcher.action.UNINSTALL_SHORTCUT"));
			sp.setValue(KEY, false);
		}
		if (!sp.getValue(KEY, false)) {
			Intent install = shortCutIntent(activity, "com.android.launcher.action.INSTALL_SHORTCUT");
			// Asks the launcher not to add a second icon when one is already there.
			install.putExtra("duplicate", false);
			install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
			activity.sendBroadcast(install);
			sp.setValue(KEY, true);
		}
	}

	private static Intent shortCutIntent(Activity activity, String action) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut opens the class of whichever activity calls checkShortCut.
		launch.setClassName(activity, activity.getClass().getName());
		Intent intent = new Intent(action);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return intent;
	}
}
