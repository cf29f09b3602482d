/*
 * A two-button message dialog with fixed texts whose ok button calls an optional listener. The
 * second button only dismisses, since onSecond isn't overridden.
 */
package net.dalravo.mobile.widget;

import android.content.Context;

/**
 * Asks the parent to order the package that opens a feature.
 */
public class MyOrderDialog extends MessageDialog {

	private onButtonClicker clicker;

	public MyOrderDialog(Context context) {
		super(context, "该功能需要订购业务后才能使用，快去订购吧~", "立即订购", "取消");
	}

	public void setOnButtonClicker(onButtonClicker clicker) {
		this.clicker = clicker;
	}

	@Override
	protected void onOk() {
		// With no listener set, the ok button just closes the dialog.
		if (clicker != null) {
			clicker.click();
		}
	}

	public interface onButtonClicker {
		void click();
	}
}
