/*
 * Reuses TopicInfoBaseAdapter with its own request code and button label, and reports every row as
 * type 0, so every row gets the plain base layout.
 */
package net.dalravo.mobile.ui.protal.adapter;

import android.content.Context;

/**
 * The students who have not done a topic yet: their names only; while editing is on, a row's
 * button adds the student's content (request 20482).
 */
public class TopicFinishNotAdapter extends TopicInfoBaseAdapter {

	public TopicFinishNotAdapter(Context context) {
		super(context);
		request = 20482;
		editText = "添加";
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
