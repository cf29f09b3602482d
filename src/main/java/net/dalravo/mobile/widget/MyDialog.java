/*
 * A message dialog with one button and a fixed text; the null label hides the second button.
 */
package net.dalravo.mobile.widget;

import android.content.Context;

/**
 * Tells the parent that the garden opens this feature for everyone.
 */
public class MyDialog extends MessageDialog {

	public MyDialog(Context context) {
		super(context, "该功能由园所统一开通，请联系老师~", "知道了", null);
	}
}
