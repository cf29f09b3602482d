/*
 * Read-only reply holder: the list of CardRecord rows plus two counts that come with the reply as
 * separate fields and are not derived from the list here.
 */
package net.dalravo.mobile.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Today's card records of a class, with how many children there are and how many have left.
 */
public class CardRecordData {

	private List<CardRecord> cardrecords;
	private int signAllNumber;
	private int signExitNumber;

	public List<CardRecord> getCardrecords() {
		return cardrecords;
	}

	public int getSignAllNumber() {
		return signAllNumber;
	}

	public int getSignExitNumber() {
		return signExitNumber;
	}

	/**
	 * One child's day: IsRecord when carded in, IsLeave when signed out.
	 */
	public static class CardRecord implements Serializable {
		private int Persoid;
		private String SName;
		/**
		 * The two flags are independent booleans, so a record can be carded in without having
		 * left. InTime and LeaveTime are kept as the reply's text.
		 */
		private boolean IsRecord;
		private boolean IsLeave;
		private String InTime;
		private String LeaveTime;
		private String Remark;

		public int getPersoid() {
			return Persoid;
		}

		public String getSName() {
			return SName;
		}

		public boolean isIsRecord() {
			return IsRecord;
		}

		public boolean isIsLeave() {
			return IsLeave;
		}

		public String getInTime() {
			return InTime;
		}

		public String getLeaveTime() {
			return LeaveTime;
		}

		public String getRemark() {
			return Remark;
		}
	}
}
