/*
 * data holds only the fetched page while totalcount counts every notice, so comparing them shows
 * whether more pages remain, e.g. 20 fetched of 45. Each item keeps its fields as strings.
 */
package net.dalravo.mobile.ui.bean;

import java.util.ArrayList;

/**
 * One page of the garden's class notices and how many there are in all.
 */
public class ClassNotifyData {

	private ArrayList<ClassNotifyItem> data;
	private int totalcount;

	public ArrayList<ClassNotifyItem> getData() {
		return data;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public static class ClassNotifyItem {
		private String content;
		private String className;
		private String sender;
		private String createtime;

		public String getContent() {
			return content;
		}

		public String getClassName() {
			return className;
		}

		public String getSender() {
			return sender;
		}

		public String getCreatetime() {
			return createtime;
		}
	}
}
