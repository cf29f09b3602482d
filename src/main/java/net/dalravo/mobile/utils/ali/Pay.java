/*
 * pay builds the order string from the order bean and the given texts, signs exactly that string,
 * and appends the sign and sign_type. It then runs the blocking PayTask call on a new thread. The
 * raw answer reaches the handler as the message's obj, ready for PayResult to parse.
 */
package net.dalravo.mobile.utils.ali;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import net.dalravo.mobile.ui.bean.ProOrderResult;

/**
 * Pays an order through Alipay: builds the signed order, hands it to the Alipay SDK on a worker
 * thread and sends its answer to the handler as message 11001.
 */
public class Pay {

	/**
	 * sign reads this as the Base64 of a PKCS#8 RSA private key.
	 */
	private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	private final Activity activity;
	private final Handler handler;
	private final String subject;
	private final String body;
	private final String price;
	private final ProOrderResult order;

	public Pay(Activity activity, Handler handler, String subject, String body, String price, ProOrderResult order) {
		this.activity = activity;
		this.handler = handler;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.order = order;
	}

	public void pay() {
		// Each value is quoted and joined with &. subject, body and price go in as given, with no
		// escaping.
		String info = "partner=\"" + order.getPartner() + "\"&seller_id=\"" + order.getSeller()
				+ "\"&out_trade_no=\"" + order.getTranSendNo() + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + order.getNotifyURL()
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The signature covers everything before it; sign and sign_type are appended after signing
		// and are not part of the signed text.
		final String payInfo = info + "&sign=\"" + sign(info) + "\"&sign_type=\"RSA\"";
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow returns, so it runs on this thread and
				// not the main one.
				String result = new PayTask(activity).pay(payInfo, true);
				handler.obtainMessage(11001, result).sendToTarget();
			}
		}.start();
	}

	/** SHA1withRSA with the merchant's key, URL-encoded; "" when there is no usable key. */
	private static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line. URL encoding then turns its +, / and = into
			// %-escapes inside the quoted sign value.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
