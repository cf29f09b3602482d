/*
 * A background task that writes the given account name, password and logo through
 * DBHelper.saveLoginUser when executed; the values are fixed at construction, so each save needs a
 * new task.
 */
package net.dalravo.mobile.Login;

import android.content.Context;

import net.dalravo.mobile.db.DBHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;

/**
 * Saves or updates the account in login_user, for the saved-accounts list of the login screen.
 */
public class SaveLoginUsrInfo extends SafeAsyncTask<Void> {

	private final Context context;
	private final String userName;
	private final String pwd;
	private final String logo;

	public SaveLoginUsrInfo(Context context, String userName, String pwd, String logo) {
		this.context = context;
		this.userName = userName;
		this.pwd = pwd;
		this.logo = logo;
	}

	@Override
	public Void call() throws Exception {
		DBHelper.getInstance(context).saveLoginUser(userName, pwd, logo);
		// Nothing is handed back to the caller.
		return null;
	}
}
