/*
 * checkLatestVersion fetches the version reply asynchronously, parses it with the caller's parser
 * and compares its name with the installed versionName through isNewer, calling offer when it is
 * newer. Whether the context is an Activity decides everything shown: over an activity, a dialog
 * and toasts; otherwise only a notification, with no message when the app is up to date or the
 * check fails.
 */
package net.dalravo.mobile.autoupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.dalravo.mobile.autoupdate.internal.SimpleJSONParser;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

/**
 * Asks a version URL for the latest version and, when it is newer than the installed versionName,
 * offers its download: in a dialog over an activity, else as a notification. Over an activity it
 * also says when there is nothing newer or the check failed.
 */
public class AppUpdate {

	/**
	 * Serves as both the notification id and the PendingIntent request code, so a later offer
	 * replaces the earlier notification.
	 */
	private static final int NOTIFICATION_ID = 0x7ff0;

	private final Context context;

	AppUpdate(Context context) {
		this.context = context;
	}

	public void checkLatestVersion(String url, final SimpleJSONParser parser) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					SimpleJSONParser.Version latest = parser.parse(info.result);
					String installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName;
					if (isNewer(latest.name, installed)) {
						offer(latest);
					} else if (context instanceof Activity) {
						ToastUtil.showMessage(context, "当前已是最新版本~");
					}
				} catch (Exception e) {
					// Parse errors, a missing package entry and a NumberFormatException from
					// isNewer all end in the failure toast.
					onFailure(null, e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if (context instanceof Activity) {
					ToastUtil.showMessage(context, R.string.network_err);
				}
			}
		});
	}

	/**
	 * Compares dotted version names part by part as numbers; a missing part counts as 0.
	 */
	public static boolean isNewer(String latest, String installed) {
		String[] a = latest.split("\\.");
		String[] b = installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// For example, "1.10" against "1.9" compares 10 with 9 and counts as newer; "2.0"
			// against "2" pads the missing part to 0, finds them equal and returns false. A
			// non-numeric part throws NumberFormatException.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private void offer(SimpleJSONParser.Version latest) {
		final Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(latest.url));
		String title = "发现新版本 " + latest.name;
		if (context instanceof Activity) {
			new AlertDialog.Builder(context).setTitle(title).setMessage(latest.feature)
					.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(download);
						}
					}).setNegativeButton("以后再说", null).show();
		} else {
			// Starting an activity from a context that is not an activity needs a new task.
			download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT swaps in the newest download intent for the same request code,
			// and auto-cancel removes the notification once it is tapped.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
					.setContentText(latest.feature).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, download,
							PendingIntent.FLAG_UPDATE_CURRENT))
					.getNotification();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(NOTIFICATION_ID, notification);
		}
	}
}
