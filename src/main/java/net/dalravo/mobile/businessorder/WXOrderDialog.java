/*
 * The two buttons route to the listener, the first to wxClick and the second to alipayClick;
 * setOnBtnClickListener must be called before either is tapped, or the click throws.
 */
package net.dalravo.mobile.businessorder;

import android.content.Context;

import net.dalravo.mobile.widget.MessageDialog;

/**
 * Lets the parent pay by WeChat or Alipay.
 */
public class WXOrderDialog extends MessageDialog {

	private OnBtnClickListener listener;

	public WXOrderDialog(Context context) {
		super(context, "请选择支付方式", "微信支付", "支付宝支付");
	}

	public void setOnBtnClickListener(OnBtnClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onOk() {
		listener.wxClick();
	}

	@Override
	protected void onSecond() {
		listener.alipayClick();
	}

	public interface OnBtnClickListener {
		void wxClick();

		void alipayClick();
	}
}
