/*
 * Keeps two values in the "system_params" file through SpUtil: an auto-login flag, which defaults
 * to false, and a version name that only setAutoLogin writes.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Auto-login flag and the version name seen at the last start, in the "system_params" preferences.
 */
public class SystemParamsUtils {

	private static final String NAME = "system_params";
	private static final String AUTO_LOGIN = "auto_login";
	private static final String VERSION = "version_share";

	public static boolean getAutoLogin(Context context) {
		return new SpUtil(context, NAME).getValue(AUTO_LOGIN, false);
	}

	/**
	 * Setting the flag also stores the installed version name, so the same version is not seen as
	 * new again.
	 */
	public static void setAutoLogin(Context context, boolean autoLogin) {
		SpUtil sp = new SpUtil(context, NAME);
		sp.setValue(AUTO_LOGIN, autoLogin);
		try {
			// Reads the versionName of this app's own package. If that lookup fails, the old
			// stored name stays while the flag is still saved.
			sp.setValue(VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.e("SystemParamsUtils", e.toString());
		}
	}

	public static String getVersionShare(Context context) {
		// Returns an empty string until setAutoLogin has stored a version.
		return new SpUtil(context, NAME).getValue(VERSION, "");
	}
}
