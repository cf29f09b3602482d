/*
 * Keeps the base adapter's rows, layouts and editor, but heads each row with the topic title
 * instead of a student name; clearData empties the list and refreshes it.
 */
package net.dalravo.mobile.ui.protal.adapter;

import android.app.Activity;

import net.dalravo.mobile.model.TopicInfo;

/**
 * The child's topics, each headed by its title, with what has been done of it.
 */
public class TopicInfoListForParentAdapter extends TopicInfoBaseAdapter {

	public TopicInfoListForParentAdapter(Activity activity) {
		super(activity);
	}

	public void clearData() {
		infos.clear();
		notifyDataSetChanged();
	}

	@Override
	protected String heading(TopicInfo info) {
		return info.getTitle();
	}
}
