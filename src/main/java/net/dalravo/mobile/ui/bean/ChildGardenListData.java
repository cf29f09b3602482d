/*
 * An AndroidAnnotations bean holding a list of ChildGardenInfo, each a garden id and name. The
 * list has only a getter, while each item can also be changed through setters.
 */
package net.dalravo.mobile.ui.bean;

import com.googlecode.androidannotations.annotations.EBean;

import java.util.List;

/**
 * The gardens a parent garden's account oversees; null until they are fetched.
 */
@EBean
public class ChildGardenListData {

	private List<ChildGardenInfo> gardeninfos;

	public List<ChildGardenInfo> getGardeninfos() {
		return gardeninfos;
	}

	public static class ChildGardenInfo {
		private int gid;
		private String gname;

		public int getGid() {
			return gid;
		}

		public void setGid(int gid) {
			this.gid = gid;
		}

		public String getGname() {
			return gname;
		}

		public void setGname(String gname) {
			this.gname = gname;
		}
	}
}
