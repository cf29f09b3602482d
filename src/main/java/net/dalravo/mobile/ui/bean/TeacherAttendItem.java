/*
 * Groups one date with that day's per-teacher attendance rows. Each row is keyed by department and
 * carries its arrival and leave times as plain strings. After filling, only the date and the
 * department name can be changed; every other value is read-only.
 */
package net.dalravo.mobile.ui.bean;

import java.util.ArrayList;

/**
 * One day's attendance of a garden's teachers; times are empty when a teacher did not come or
 * has not left.
 */
public class TeacherAttendItem {

	private String date;
	private ArrayList<TeacherAttend> teacherattends;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<TeacherAttend> getTeacherattends() {
		return teacherattends;
	}

	public static class TeacherAttend {
		private int departmentid;
		private String dname;
		private String tname;
		private String intime;
		private String leavetime;

		public int getDepartmentid() {
			return departmentid;
		}

		public String getDname() {
			return dname;
		}

		public void setDname(String dname) {
			this.dname = dname;
		}

		public String getTname() {
			return tname;
		}

		public String getIntime() {
			return intime;
		}

		public String getLeavetime() {
			return leavetime;
		}
	}
}
