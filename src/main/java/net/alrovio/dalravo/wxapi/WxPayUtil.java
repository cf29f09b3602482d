/*
 * Checks that WeChat is installed and hands it a pay request the server prepared; the outcome
 * arrives later in WXPayEntryActivity.onResp, not from pay.
 */
package net.alrovio.dalravo.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelpay.PayReq;

import net.dalravo.mobile.businessorder.WxPayBean;

/**
 * Pays an order through WeChat.
 */
public class WxPayUtil {

	public static final String APP_ID = "YOUR_WX_APP_ID";

	public static boolean isWeixinAvilible(Context context) {
		try {
			// A NameNotFoundException for the WeChat package means it is not installed.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the order's pay request to WeChat, which answers WXPayEntryActivity; false when it
	 * could not be handed on.
	 */
	public static boolean pay(Context context, WxPayBean bean) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		// Registered before sendReq, with the same APP_ID that WXPayEntryActivity uses to read the
		// reply.
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = bean.appid;
		req.partnerId = bean.partnerid;
		req.prepayId = bean.prepayid;
		// A fixed value for app payment; the other fields are copied unchanged from the server's
		// bean, which the sign was made over.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = bean.noncestr;
		req.timeStamp = bean.timestamp;
		req.sign = bean.sign;
		return api.sendReq(req);
	}
}
