/*
 * A MessageDialog with an empty title and a renew button, whose onOk opens BusinessOrderActivity
 * with isshow set to false.
 */
package net.dalravo.mobile.businessorder;

import android.content.Context;
import android.content.Intent;

import net.dalravo.mobile.widget.MessageDialog;
import net.alrovio.dalravo.R;

/**
 * The renewal prompt; its button opens the order screen. While the package is still valid it can
 * be put off, once expired it can only be left that way.
 */
public class OrderDialog extends MessageDialog {

	public OrderDialog(Context context) {
		super(context, "", "立即续费", null);
	}

	public void showOrderDialog(String line1, String line2, boolean cancelable) {
		setMessage(line1 + "\n" + line2);
		// The same flag adds the put-off button and allows dismissing with back, so an expired
		// notice offers neither.
		setButton(R.id.dialog_second, cancelable ? "稍后再说" : null);
		setCancelable(cancelable);
		show();
	}

	@Override
	protected void onOk() {
		Intent intent = new Intent(getContext(), BusinessOrderActivity.class);
		intent.putExtra("isshow", false);
		getContext().startActivity(intent);
	}
}
