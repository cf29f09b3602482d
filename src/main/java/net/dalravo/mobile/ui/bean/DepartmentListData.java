/*
 * Read-only holder: departments lists DepartmentList entries, each pairing departmentid with
 * dname, reached only through getters.
 */
package net.dalravo.mobile.ui.bean;

import java.util.ArrayList;

/**
 * The departments of a garden.
 */
public class DepartmentListData {

	private ArrayList<DepartmentList> departments;

	public ArrayList<DepartmentList> getDepartments() {
		return departments;
	}

	public static class DepartmentList {
		private int departmentid;
		private String dname;

		public int getDepartmentid() {
			return departmentid;
		}

		public String getDname() {
			return dname;
		}
	}
}
