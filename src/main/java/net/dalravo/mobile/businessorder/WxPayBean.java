/*
 * The public fields are the ones WxPayUtil.pay copies into the WeChat PayReq; the order flag and
 * the trade number stay private, with getters.
 */
package net.dalravo.mobile.businessorder;

/**
 * The reply of WxAPRecord: whether the order was made, its number and the WeChat pay request.
 */
public class WxPayBean {

	private boolean is_create_order;
	private String out_trade_no;
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String sign;

	public boolean isIs_create_order() {
		return is_create_order;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}
}
