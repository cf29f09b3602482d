/*
 * Static holder for the application object; getMyApplication returns null until setMyApplication
 * has been called.
 */
package net.dalravo.mobile.utils;

import net.dalravo.mobile.MyApplication;

public class AppUtils {

	private static MyApplication myApplication;

	public static void setMyApplication(MyApplication application) {
		myApplication = application;
	}

	public static MyApplication getMyApplication() {
		return myApplication;
	}
}
