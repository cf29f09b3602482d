/*
 * Shows a message as a toast by passing it to ToastUtil.showMessage.
 */
package net.dalravo.mobile.mode;

import android.content.Context;

import net.dalravo.mobile.utils.ToastUtil;

public class ToastFactory {

	public static void showToast(Context context, String msg) {
		ToastUtil.showMessage(context, msg);
	}
}
