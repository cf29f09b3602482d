/*
 * setInfos replaces the rows and addInfos appends to them, both notifying the list. getView
 * inflates a common row once per recycled view and puts a content layout chosen by getItemViewType
 * into its frame. Each bind then fills the name, date and content and wires the edit button, which
 * shows only after setEnableEdit(true). A click builds extras from the row and from the
 * TopicListInfo given to setTopicListInfo, then starts an editor through the context, which must
 * be an Activity. Subclasses change request, editText and heading.
 */
package net.dalravo.mobile.ui.protal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicListInfo;
import net.dalravo.mobile.ui.protal.TopicImageAndWordActivity_;
import net.dalravo.mobile.ui.protal.TopicTableActivity_;
import net.dalravo.mobile.ui.protal.TopicVideoActivity_;
import net.dalravo.mobile.ui.protal.view.TopicInfoBaseLayout;
import net.dalravo.mobile.ui.protal.view.TopicInfoPicLayout;
import net.dalravo.mobile.ui.protal.view.TopicInfoTableLayout;
import net.dalravo.mobile.ui.protal.view.TopicInfoVideoLayout;
import net.alrovio.dalravo.R;

/**
 * The students' contents for a topic, each shown by the layout of its kind. While editing is on,
 * a row's button opens the editor of its kind for that student alone (request 20481).
 */
public class TopicInfoBaseAdapter extends BaseAdapter {

	protected final Context context;
	protected final ArrayList<TopicInfo> infos = new ArrayList<TopicInfo>();
	/**
	 * Request code passed to startActivityForResult; subclasses overwrite it in their constructor.
	 */
	protected int request = 20481;
	/**
	 * Label of each row's edit button.
	 */
	protected String editText = "编辑";
	private boolean enableEdit;
	/**
	 * Must be set before any edit button is clicked, because edit reads its limit, year and month.
	 */
	private TopicListInfo topicListInfo;

	public TopicInfoBaseAdapter(Context context) {
		this.context = context;
	}

	public void setEnableEdit(boolean enableEdit) {
		this.enableEdit = enableEdit;
	}

	public void setTopicListInfo(TopicListInfo topicListInfo) {
		this.topicListInfo = topicListInfo;
	}

	public boolean setInfos(ArrayList<TopicInfo> list) {
		infos.clear();
		return addInfos(list);
	}

	public boolean addInfos(ArrayList<TopicInfo> list) {
		infos.addAll(list);
		notifyDataSetChanged();
		// Reports whether any row is held after the append, not whether list added one; appending
		// an empty list to a non-empty adapter returns true.
		return !infos.isEmpty();
	}

	/** Stops the voice note playing. */
	public void onStop() {
		TopicInfoBaseLayout.stop();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Four types, matching the 0 to 3 of getItemViewType; a recycled row is only reused for a
		// position of the same type, so the frame's child layout always fits the row.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Image kinds map to 1, Video to 2, the three table kinds to 3, and anything else, Unknown
		// included, to 0.
		switch (TopicInfo.TopicInfoType.StringToEnum(infos.get(position).getTopicType())) {
		case Image:
		case MultImage:
			return 1;
		case Video:
			return 2;
		case TableAssess:
		case TableMultiple:
		case TableScore:
			return 3;
		default:
			return 0;
		}
	}

	/** The row's heading: the student's name. */
	protected String heading(TopicInfo info) {
		return info.getStudentName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The content layout is chosen only when the row is first built; recycled rows keep
		// theirs, which holds because recycling follows the view type.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_topic_info, parent, false);
			int type = getItemViewType(position);
			((FrameLayout) convertView.findViewById(R.id.topic_info_content)).addView(type == 1 ? new TopicInfoPicLayout(context)
					: type == 2 ? new TopicInfoVideoLayout(context) : type == 3 ? new TopicInfoTableLayout(context)
							: new TopicInfoBaseLayout(context));
		}
		// final, so the click listener below edits this row's item.
		final TopicInfo info = infos.get(position);
		((TextView) convertView.findViewById(R.id.topic_info_name)).setText(heading(info));
		((TextView) convertView.findViewById(R.id.topic_info_date)).setText(info.getLastUpdatedDate() == null ? "未完成"
				: info.getLastUpdatedDate());
		((TopicInfoBaseLayout) ((FrameLayout) convertView.findViewById(R.id.topic_info_content)).getChildAt(0))
				.setTopicInfo(info);
		TextView edit = (TextView) convertView.findViewById(R.id.topic_info_edit);
		edit.setText(editText);
		edit.setVisibility(enableEdit ? View.VISIBLE : View.GONE);
		// A new listener on every bind replaces the one left from the recycled row's earlier
		// position.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit(info);
			}
		});
		return convertView;
	}

	private void edit(TopicInfo info) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_data_Serializable", info);
		// topicListInfo must have been set by now.
		bundle.putInt("key_upload_limit", topicListInfo.getLIMITZ());
		bundle.putString("key_year", topicListInfo.getTopicYear());
		bundle.putString("key_month", topicListInfo.getTopicMonth());
		// Single: the editor works on this one student.
		bundle.putString("key_select_student_type", "Single");
		Class<?> editor;
		switch (TopicInfo.TopicInfoType.StringToEnum(info.getTopicType())) {
		case Video:
			editor = TopicVideoActivity_.class;
			break;
		case TableAssess:
		case TableMultiple:
		case TableScore:
			editor = TopicTableActivity_.class;
			break;
		// Unknown kinds open no editor at all.
		case Unknown:
			return;
		default:
			// Image, multi-image and every other known kind go to the image-and-word editor.
			editor = TopicImageAndWordActivity_.class;
		}
		((Activity) context).startActivityForResult(new Intent(context, editor).putExtras(bundle), request);
	}
}
