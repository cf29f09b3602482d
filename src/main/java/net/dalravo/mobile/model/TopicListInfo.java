/*
 * Describes one topic for a class, with its limits, completion counts and the user's role. Counts
 * arrive as strings and limits and role as ints, so a caller parses DoneCount and TotalCount
 * before doing arithmetic.
 */
package net.dalravo.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic as a class has it: its kind, month and limits (LIMITX characters of text, LIMITZ
 * pictures), how many of the class's students have done it, and what the user may do with it
 * (UserType 2: the class's lead teacher, who edits; 1: another teacher, who reminds).
 */
public class TopicListInfo implements Serializable {

	private String TopicID;
	private String Title;
	private String TopicType;
	private String TopicYear;
	private String TopicMonth;
	/**
	 * Defaults to 0 when not filled.
	 */
	private int LIMITX;
	private int LIMITZ;
	private String DoneCount;
	private String TotalCount;
	private String ClassID;
	private String ClassName;
	/**
	 * Defaults to 0 when not filled, which is neither of the two roles named above.
	 */
	private int UserType;

	/** A page of topics; Year and Month name the month the next page starts from ("0": none). */
	public static class Data {
		/**
		 * Null when the reply has no topic list.
		 */
		private ArrayList<TopicListInfo> data;
		private String Year;
		private String Month;

		public ArrayList<TopicListInfo> getData() {
			return data;
		}

		public String getYear() {
			return Year;
		}

		public String getMonth() {
			return Month;
		}
	}

	public String getTopicID() {
		return TopicID;
	}

	public String getTitle() {
		return Title;
	}

	public String getTopicType() {
		return TopicType;
	}

	public String getTopicYear() {
		return TopicYear;
	}

	public String getTopicMonth() {
		return TopicMonth;
	}

	public int getLIMITX() {
		return LIMITX;
	}

	public int getLIMITZ() {
		return LIMITZ;
	}

	public String getDoneCount() {
		return DoneCount;
	}

	public String getTotalCount() {
		return TotalCount;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getClassName() {
		return ClassName;
	}

	public int getUserType() {
		return UserType;
	}
}
