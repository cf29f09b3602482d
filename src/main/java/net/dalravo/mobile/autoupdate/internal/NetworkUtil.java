/*
 * Classifies the active network as NONE when it is absent or not connected, WIFI for Wi-Fi, and
 * MOBILE for any other connected type.
 */
package net.dalravo.mobile.autoupdate.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}
