/*
 * Read-only reply holder: the order-creation flag plus the notify URL, partner, seller email and
 * APNo strings, all reached through getters.
 */
package net.dalravo.mobile.ui.bean;

/**
 * The reply of APRecord: whether the order was made, and what the payment needs.
 */
public class AppRecordRestultInfo {

	private boolean is_create_order;
	private String notify_url;
	private String partner;
	private String seller_email;
	private String APNo;

	public boolean isIs_create_order() {
		return is_create_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public String getAPNo() {
		return APNo;
	}
}
