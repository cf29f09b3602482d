/*
 * Hands out a new AppUpdate, whose constructor is package-private.
 */
package net.dalravo.mobile.autoupdate;

import android.content.Context;

public class AppUpdateService {

	public static AppUpdate getAppUpdate(Context context) {
		return new AppUpdate(context);
	}
}
