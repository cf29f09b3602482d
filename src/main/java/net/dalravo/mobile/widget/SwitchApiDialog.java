/*
 * Shows a single-choice list of the two server roots. A pick rewrites both the shared static root
 * and the static API base URL that begins with it, then confirms with a toast and closes the list.
 */
package net.dalravo.mobile.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.service.ServerContents;
import net.dalravo.mobile.utils.ToastUtil;

/**
 * Lets a tester point the app at the formal or the test server.
 */
public class SwitchApiDialog {

	private final Context context;

	public SwitchApiDialog(Context context) {
		this.context = context;
	}

	public void showSwitchApiDialog() {
		final String[] names = {"正式服务器", "测试服务器"};
		final String[] roots = {ServerContents.Root_WebService_Formal, ServerContents.Root_WebService_Test};
		// Any root other than the second one, even an unknown value, preselects the first entry.
		int checked = ServerContents.Root_WebService.equals(roots[1]) ? 1 : 0;
		new AlertDialog.Builder(context).setTitle("切换服务器")
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Keeps the part of the base URL after the current root, which assumes the
						// base starts with that root. With root R and base R/x, the tail is /x,
						// and the new base is the new root plus /x. This must run before the root
						// is reassigned, or the new root's length would be cut off instead.
						String query = Constants.Http.URL_BBCAPI_BASE.substring(ServerContents.Root_WebService.length());
						ServerContents.Root_WebService = roots[which];
						Constants.Http.URL_BBCAPI_BASE = roots[which] + query;
						ToastUtil.showMessage(context, "已切换到" + names[which]);
						dialog.dismiss();
					}
				}).show();
	}
}
