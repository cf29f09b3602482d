/*
 * Shows toasts from a resource id or a text. Every overload ends in the three-argument one, which
 * moves itself to the main thread before showing.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	public static void showMessage(Context context, int resId) {
		// The resource string is resolved on the caller's thread, before any hop to the main
		// thread.
		showMessage(context, context.getString(resId));
	}

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	/** Shows the toast on the main thread, whichever thread asks. */
	public static void showMessage(final Context context, final String msg, final int duration) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Reposts the same call to the main looper; there the looper check passes and the
			// toast is shown.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showMessage(context, msg, duration);
				}
			});
			return;
		}
		Toast.makeText(context, msg, duration).show();
	}
}
