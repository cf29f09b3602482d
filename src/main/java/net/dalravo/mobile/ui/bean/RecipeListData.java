/*
 * The outer class has no members. Each RecipeListItem holds an id, a creation time string, a
 * picture URL and a picture count, read through getters.
 */
package net.dalravo.mobile.ui.bean;

/**
 * The rows of the garden's recipe list.
 */
public class RecipeListData {

	public static class RecipeListItem {
		private int recipeId;
		private String createtime;
		private String picUrl;
		private int picCount;

		public int getRecipeId() {
			return recipeId;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public int getPicCount() {
			return picCount;
		}
	}
}
