/*
 * Holds one topic entry with its texts, voice note and ContentList rows. The type enum turns the
 * server's type name into a constant, and three comparators order entries or their rows for
 * display. The comparators wrap each key in String.valueOf, so a null field is compared as the
 * text null and never throws. Only the topic fields have setters; the student and content fields
 * are read-only here.
 */
package net.dalravo.mobile.model;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * One student's content for a topic (or, for a batch edit, the topic alone): its texts, voice
 * note and content rows (pictures, a video or table rows).
 */
public class TopicInfo implements Serializable {

	/**
	 * Fields that were never filled stay null, and LIMITX stays 0.
	 */
	private String TopicID;
	private String TopicType;
	private String Title;
	private int LIMITX;
	private String StudentID;
	private String StudentName;
	private String Content;
	private String VoiceUrl;
	private String VoiceTime;
	private String LastUpdatedDate;
	private ArrayList<TopicInfoContent> ContentList;

	public enum TopicInfoType {
		Aideo, Text, Image, MultImage, Video, TableAssess, TableMultiple, TableScore, Unknown;

		/** The type the server names; Unknown for a name it does not know. */
		public static TopicInfoType StringToEnum(String type) {
			// The match is exact and case-sensitive on the constant's name; "Text" gives Text,
			// while "text", or null, falls through to Unknown.
			for (TopicInfoType value : values()) {
				if (value.name().equals(type)) {
					return value;
				}
			}
			return Unknown;
		}
	}

	/** Newest first. */
	public static class SortLastUpdatedDate implements Comparator<TopicInfo> {
		@Override
		public int compare(TopicInfo a, TopicInfo b) {
			// Compares b to a so that the order is descending. Dates are compared as strings, so
			// the order is chronological only when every date string has the same sortable layout.
			return String.valueOf(b.LastUpdatedDate).compareTo(String.valueOf(a.LastUpdatedDate));
		}
	}

	/** By the pinyin of the student's name. */
	public static class SortStudentNamePinYin implements Comparator<TopicInfo> {
		/**
		 * Each comparator owns its Collator, built for Locale.CHINA, so a comparator instance is
		 * not shared between two sorts.
		 */
		private final Collator collator = Collator.getInstance(Locale.CHINA);

		@Override
		public int compare(TopicInfo a, TopicInfo b) {
			// Compares names with the Chinese-locale collator rather than by char codes, giving
			// the pinyin order the class comment names.
			return collator.compare(String.valueOf(a.StudentName), String.valueOf(b.StudentName));
		}
	}

	/** Table rows by the pinyin of their names. */
	public static class SortTableName implements Comparator<TopicInfoContent> {
		private final Collator collator = Collator.getInstance(Locale.CHINA);

		@Override
		public int compare(TopicInfoContent a, TopicInfoContent b) {
			// Orders content rows, not topics, by ROW_NAME with the same collator rules.
			return collator.compare(String.valueOf(a.getROW_NAME()), String.valueOf(b.getROW_NAME()));
		}
	}

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		TopicID = topicID;
	}

	public String getTopicType() {
		return TopicType;
	}

	public void setTopicType(String topicType) {
		TopicType = topicType;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getLIMITX() {
		return LIMITX;
	}

	public void setLIMITX(int limitx) {
		LIMITX = limitx;
	}

	public String getStudentID() {
		return StudentID;
	}

	public String getStudentName() {
		return StudentName;
	}

	public String getContent() {
		return Content;
	}

	public String getVoiceUrl() {
		return VoiceUrl;
	}

	public String getVoiceTime() {
		return VoiceTime;
	}

	public String getLastUpdatedDate() {
		return LastUpdatedDate;
	}

	/**
	 * Null when the entry carries no content rows; callers check before iterating.
	 */
	public ArrayList<TopicInfoContent> getContentList() {
		return ContentList;
	}
}
