package net.dalravo.mobile.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showMessage(Context context, int resId) {
		showMessage(context, context.getString(resId));
	}

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
