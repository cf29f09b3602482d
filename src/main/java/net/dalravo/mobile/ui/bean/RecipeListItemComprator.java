/*
 * Orders recipe rows by their createtime strings.
 */
package net.dalravo.mobile.ui.bean;

import java.util.Comparator;

/**
 * Newest recipe first.
 */
public class RecipeListItemComprator implements Comparator<RecipeListData.RecipeListItem> {

	@Override
	public int compare(RecipeListData.RecipeListItem lhs, RecipeListData.RecipeListItem rhs) {
		// Swapping rhs and lhs puts the string that sorts later first.
		return rhs.getCreatetime().compareTo(lhs.getCreatetime());
	}
}
