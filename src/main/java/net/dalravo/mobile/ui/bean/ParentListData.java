/*
 * Read-only holder: parents lists Parent entries, each with an int id and strings for name,
 * relation, tel and avatar, all reached through getters.
 */
package net.dalravo.mobile.ui.bean;

import java.util.List;

/**
 * A child's guardians (GetParentList).
 */
public class ParentListData {

	private List<Parent> parents;

	public List<Parent> getParents() {
		return parents;
	}

	public static class Parent {
		private int id;
		private String name;
		private String relation;
		private String tel;
		private String avatar;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRelation() {
			return relation;
		}

		public String getTel() {
			return tel;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
