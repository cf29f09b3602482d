/*
 * Read-only holder: data lists DataBean records, each with a start date, an end date and APStatus
 * as plain strings, with getters and no setters.
 */
package net.dalravo.mobile.ui.bean;

import java.util.List;

/**
 * The user's order records (GetUserOrderPackList); dates are "yyyy/MM/dd hh:mm:ss".
 */
public class AppRecordListInfo {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String StartDate;
		private String EndDate;
		private String APStatus;

		public String getStartDate() {
			return StartDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public String getAPStatus() {
			return APStatus;
		}
	}
}
