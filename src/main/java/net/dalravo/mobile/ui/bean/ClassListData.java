/*
 * Read-only holder of ClassInfo rows. attendnumber and allnumber are separate counts, so 18 and 25
 * read as 18 of 25 children carded in.
 */
package net.dalravo.mobile.ui.bean;

import java.util.ArrayList;

/**
 * The classes of a garden with today's attendance: children carded in of all children.
 */
public class ClassListData {

	private ArrayList<ClassInfo> classlist;

	public ArrayList<ClassInfo> getClasslist() {
		return classlist;
	}

	public static class ClassInfo {
		private int classid;
		private String classname;
		private int attendnumber;
		private int allnumber;

		public int getClassid() {
			return classid;
		}

		public String getClassname() {
			return classname;
		}

		public int getAttendnumber() {
			return attendnumber;
		}

		public int getAllnumber() {
			return allnumber;
		}
	}
}
