/*
 * A horizontal LinearLayout of MenuTabItem children. Each item calls select when clicked, which
 * marks that item and clears the others.
 */
package net.dalravo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs of equal width; the tab last clicked shows as selected.
 */
public class MenuTab extends LinearLayout {

	public MenuTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void addItem(MenuTabItem item) {
		// Width 0 with weight 1 shares the row equally, so four tabs take a quarter each.
		addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	void select(MenuTabItem item) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is set, so the tab that was selected before is cleared.
			getChildAt(i).setSelected(getChildAt(i) == item);
		}
	}
}
