/*
 * Keeps one static progress dialog with a spinner and a message. startProgressDialog replaces any
 * dialog already showing. stopProgressDialog dismisses it and also drops the dismiss listener.
 * Because starting stops first, setDismissListener must be called after startProgressDialog, or
 * the listener is cleared at once.
 */
package net.dalravo.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalravo.mobile.internal.DismissListener;

/**
 * The one progress dialog on screen. It cannot be cancelled unless a caller allows it; a cancel
 * by the user is passed to the dismiss listener once.
 */
public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog dialog;
	private static DismissListener dismissListener;

	private CustomProgressDialog(Context context, String msg) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		text.setPadding(24, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setCancelable(false);
		// Only a cancel reaches this listener. A dismiss through stopProgressDialog does not, and
		// that method clears the listener anyway.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (dismissListener != null) {
					dismissListener.cancelLogin();
					dismissListener = null;
				}
			}
		});
	}

	public static void startProgressDialog(Context context, String msg) {
		stopProgressDialog();
		dialog = new CustomProgressDialog(context, msg);
		dialog.show();
	}

	public static void stopProgressDialog() {
		// Cleared before the dismiss, so the next dialog starts with no listener.
		dismissListener = null;
		if (dialog != null) {
			// Dismisses only a dialog that is still showing, since the user may already have
			// cancelled it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/** Lets a tap outside or the back key cancel the dialog. */
	public static void setDialogTouchMis() {
		if (dialog != null) {
			// Affects only the dialog showing now; the next startProgressDialog builds a new one
			// that cannot be cancelled.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	/** Lets the back key cancel the dialog. */
	public static void setDialogMiss() {
		if (dialog != null) {
			dialog.setCancelable(true);
		}
	}

	public static void setDismissListener(DismissListener listener) {
		dismissListener = listener;
	}
}
