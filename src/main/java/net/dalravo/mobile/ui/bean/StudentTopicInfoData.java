/*
 * Wraps the list of student rows for a topic; getData returns the held list itself, which stays
 * null until something fills it.
 */
package net.dalravo.mobile.ui.bean;

import java.util.ArrayList;

/**
 * The class's students for a topic, as the student picker lists them.
 */
public class StudentTopicInfoData {

	private ArrayList<StudentTopicInfo> data;

	public ArrayList<StudentTopicInfo> getData() {
		return data;
	}

	/** The picker's row: the same student row the editors send to. */
	public static class StudentTopicInfo extends SendStudentInfoData.SendStudentInfo {
	}
}
