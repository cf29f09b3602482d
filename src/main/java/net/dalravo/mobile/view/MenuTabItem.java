/*
 * A centred text tab whose click listener is always wrapped. The wrapper first asks its parent
 * MenuTab to select this tab, then calls the given listener, if there is one.
 */
package net.dalravo.mobile.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.alrovio.dalravo.R;

/**
 * One tab of a MenuTab. A click selects it, then reaches the listener set on it.
 */
public class MenuTabItem extends TextView {

	public MenuTabItem(Context context, String text) {
		super(context);
		setText(text);
		setGravity(Gravity.CENTER);
		setPadding(0, 24, 0, 24);
		setTextColor(getResources().getColorStateList(R.color.menu_tab_text));
		setBackgroundResource(R.drawable.menu_tab_item);
		// Installs the wrapper with no listener, so the tab selects itself on click even if no
		// listener is ever set.
		setOnClickListener(null);
	}

	/** Shows this tab as selected before any click. */
	public void setDefaultItem() {
		// Siblings are not cleared here, so only one tab in a row should be given this.
		setSelected(true);
	}

	@Override
	public void setOnClickListener(final View.OnClickListener listener) {
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tab outside a MenuTab still handles clicks, just without the selection step.
				if (getParent() instanceof MenuTab) {
					((MenuTab) getParent()).select(MenuTabItem.this);
				}
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
