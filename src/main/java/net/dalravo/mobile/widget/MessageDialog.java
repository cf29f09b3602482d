/*
 * A dialog with no title, built from one layout, that shows a message and up to two buttons. Both
 * buttons use this dialog as their click listener. A click first dismisses the dialog, then calls
 * onOk or onSecond. Both hooks are empty here, so a subclass overrides only the one it needs.
 */
package net.dalravo.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.alrovio.dalravo.R;

/**
 * A dialog with a message and one or two buttons; a button closes it, then runs onOk or onSecond.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	public MessageDialog(Context context, String message, String ok, String second) {
		super(context);
		// requestWindowFeature must run before setContentView, or the platform throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
		setMessage(message);
		setButton(R.id.dialog_ok, ok);
		setButton(R.id.dialog_second, second);
	}

	protected void setMessage(String message) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
	}

	/** A null text hides the button. */
	protected void setButton(int id, String text) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		// GONE also removes the button's space from the layout, so a one-button dialog has no
		// blank gap.
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any click that doesn't come from the ok button can only come from the second button, so
		// it goes to onSecond.
		if (v.getId() == R.id.dialog_ok) {
			onOk();
		} else {
			onSecond();
		}
	}

	protected void onOk() {
	}

	protected void onSecond() {
	}
}
