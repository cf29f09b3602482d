/*
 * Hands the intent WeChat sends after a payment, on first launch or when the activity is reused,
 * to the WeChat API, which calls onResp back. Success reaches the listener set beforehand through
 * the static setter, and the activity closes either way.
 */
package net.alrovio.dalravo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a payment and tells the listener when it was paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static OnWxPaySuccessListener listener;

	public static void setOnWxPaySuccessListener(OnWxPaySuccessListener onWxPaySuccessListener) {
		listener = onWxPaySuccessListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// A false result means the intent was not one the API could read and onResp will not come,
		// so the activity closes here.
		if (!WXAPIFactory.createWXAPI(this, WxPayUtil.APP_ID).handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// An errCode of 0 is success; any other code only closes the activity.
		if (resp.errCode == 0 && listener != null) {
			listener.onSuccess();
		}
		finish();
	}

	public interface OnWxPaySuccessListener {
		void onSuccess();
	}
}
