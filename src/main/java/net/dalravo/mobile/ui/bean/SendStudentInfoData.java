/*
 * Holds one student's progress on a topic as read-only values filled from outside. The nested row
 * is Serializable, so it can be put into an Intent or Bundle, and StudentTopicInfoData's picker
 * row reuses it unchanged.
 */
package net.dalravo.mobile.ui.bean;

import java.io.Serializable;

/**
 * The students a topic's content is sent to.
 */
public class SendStudentInfoData {

	/** A student of the class with what it has done of the topic: finished, with so many pictures. */
	public static class SendStudentInfo implements Serializable {
		private String StudentID;
		private String StudentName;
		private String Logo;
		private boolean Finish;
		private int PictureUploadSize;

		public String getStudentID() {
			return StudentID;
		}

		public String getStudentName() {
			return StudentName;
		}

		public String getLogo() {
			return Logo;
		}

		public boolean isFinish() {
			return Finish;
		}

		public int getPictureUploadSize() {
			return PictureUploadSize;
		}
	}
}
