/*
 * Every field has a setter, but only notifyURL, partner, seller and tranSendNo have getters.
 * cashPrice, orderId and proName can be set but not read back through this class. cashPrice is
 * held as text, not as a number.
 */
package net.dalravo.mobile.ui.bean;

/**
 * An order to pay through Alipay.
 */
public class ProOrderResult {

	private String cashPrice;
	private String notifyURL;
	private int orderId;
	private String partner;
	private String proName;
	private String seller;
	private String tranSendNo;

	public void setCashPrice(String cashPrice) {
		this.cashPrice = cashPrice;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getTranSendNo() {
		return tranSendNo;
	}

	public void setTranSendNo(String tranSendNo) {
		this.tranSendNo = tranSendNo;
	}
}
