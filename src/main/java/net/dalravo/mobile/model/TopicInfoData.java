/*
 * Holds one page of TopicInfo plus the Year and Month strings the caller sends back to fetch the
 * following page.
 */
package net.dalravo.mobile.model;

import java.util.ArrayList;

/**
 * A page of topic contents. For a list paged by month, Year and Month name the month the next
 * page starts from ("0" when there is none).
 */
public class TopicInfoData {

	/**
	 * Null when the reply has no data list.
	 */
	private ArrayList<TopicInfo> data;
	private String Year;
	private String Month;

	public ArrayList<TopicInfo> getData() {
		return data;
	}

	public String getYear() {
		return Year;
	}

	public String getMonth() {
		return Month;
	}
}
