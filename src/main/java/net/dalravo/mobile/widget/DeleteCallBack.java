/*
 * A one-method callback interface whose onDelete takes no arguments and returns nothing.
 */
package net.dalravo.mobile.widget;

public interface DeleteCallBack {

	void onDelete();
}
