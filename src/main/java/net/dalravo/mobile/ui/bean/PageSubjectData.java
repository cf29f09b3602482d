/*
 * The outer class has no members of its own. PageSubject is Serializable and holds a subject name
 * with a list of page titles.
 */
package net.dalravo.mobile.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A periodical's subjects.
 */
public class PageSubjectData {

	/**
	 * A subject: its name and the titles of its pages.
	 */
	public static class PageSubject implements Serializable {
		private String subjectName;
		private ArrayList<String> pages;

		public String getSubjectName() {
			return subjectName;
		}

		public ArrayList<String> getPages() {
			return pages;
		}
	}
}
