/*
 * One recipe's text and its picture list. Only the nested ImgList is Serializable, so single
 * pictures can be passed in an Intent while RecipeData itself cannot.
 */
package net.dalravo.mobile.recipe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe as the picture screen shows it: its text and its pictures.
 */
public class RecipeData {

	private String summary;
	/**
	 * Null when the recipe has no pictures in the reply.
	 */
	private ArrayList<ImgList> imgList;

	public String getSummary() {
		return summary;
	}

	public ArrayList<ImgList> getImgList() {
		return imgList;
	}

	/**
	 * One picture of a recipe; Summary is the picture's key in the storage bucket.
	 */
	public static class ImgList implements Serializable {
		private int attchmentId;
		private String picurl;
		private String createtime;
		/**
		 * Public with no getter, unlike the other fields, so callers read it directly.
		 */
		public String Summary;

		public int getAttchmentId() {
			return attchmentId;
		}

		public String getPicurl() {
			return picurl;
		}

		public String getCreatetime() {
			return createtime;
		}
	}
}
