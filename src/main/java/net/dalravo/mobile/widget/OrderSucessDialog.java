/*
 * A one-button message dialog with a fixed text; null hides the second button.
 */
package net.dalravo.mobile.widget;

import android.content.Context;

public class OrderSucessDialog extends MessageDialog {

	public OrderSucessDialog(Context context) {
		super(context, "订购成功，业务已开通~", "确定", null);
	}
}
