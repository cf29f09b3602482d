/*
 * forums and each comment's sender name, text and time are public fields; only Logo is private,
 * read through getLogo.
 */
package net.dalravo.mobile.ui.bean;

import java.util.ArrayList;

/**
 * The comments on one album photo, newest first.
 */
public class PhotoForumInfoData {

	public ArrayList<PhotoForumInfo> forums;

	/**
	 * One comment; Intime is yyyy/MM/dd HH:mm:ss.
	 */
	public static class PhotoForumInfo {
		public String FromPersonName;
		public String Content;
		public String Intime;
		private String Logo;

		public String getLogo() {
			return Logo;
		}
	}
}
