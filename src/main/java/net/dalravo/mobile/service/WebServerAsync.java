/*
 * Logs in by user id alone, through the package-level ApiService.call.
 */
package net.dalravo.mobile.service;

import android.content.Context;

import java.io.IOException;

import net.dalravo.mobile.ui.bean.User;

public class WebServerAsync {

	/**
	 * Logs in the account that a partner app has vouched for, by its user id alone.
	 */
	public static User create_direct_login_by_user(String userid, Context context) throws IOException {
		// Blocking GET; an HTTP status other than 200 or a network failure throws IOException to
		// the caller.
		return ApiService.call(User.class, "DirectLoginByUser", "UserId", userid);
	}
}
