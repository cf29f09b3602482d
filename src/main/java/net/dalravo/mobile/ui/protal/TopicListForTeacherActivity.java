/*
 * Lists class topics in one list. getData asks the server with year and month "0", and getNextData
 * asks from the last year and month a reply named. parserResult turns each reply into topics and
 * refreshes the adapter. type, mYear and mMonth are the state shared between the fetch calls and
 * parserResult. Tapping a row starts TopicActivity_ for request 20481, and coming back reloads the
 * list.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.model.TopicListInfo;
import net.dalravo.mobile.service.WebServer;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshFragment;
import net.dalravo.mobile.utils.ConstanceTopic;
import net.dalravo.mobile.view.MenuTab;
import net.alrovio.dalravo.R;

/**
 * The class topics of the account's classes (a teacher's class, or every class of a school), a
 * year of months a page; a topic opens TopicActivity for its class.
 */
@EActivity(R.layout.view_topic_list_parent)
public class TopicListForTeacherActivity extends TopicListActivity {

	@ViewById(R.id.menu_tab_topic)
	public MenuTab menuTabLayout;

	/**
	 * Backs the adapter; a fresh load clears it and a next page appends to it.
	 */
	private final ArrayList<TopicListInfo> topics = new ArrayList<TopicListInfo>();
	/**
	 * Set to 0 by getData and 1 by getNextData. parserResult reads it to decide whether to clear
	 * topics, and returns it when a reply holds no topics.
	 */
	private int type;
	/**
	 * Year and month from the last non-empty reply, which getNextData sends to ask for the
	 * following page. They start at "0", and getData does not reset them.
	 */
	private String mYear = "0";
	private String mMonth = "0";

	/**
	 * Rows are read straight from topics, so any change to that list needs notifyDataSetChanged,
	 * as parserResult does.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return topics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and list_item_topic_list is inflated only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_topic_list, parent, false);
			}
			final TopicListInfo topic = topics.get(position);
			((TextView) convertView.findViewById(R.id.topic_list_title)).setText(topic.getTitle());
			((TextView) convertView.findViewById(R.id.topic_list_month)).setText(topic.getTopicYear() + "年"
					+ topic.getTopicMonth() + "月  " + topic.getClassName());
			((TextView) convertView.findViewById(R.id.topic_list_count)).setText("已完成 " + topic.getDoneCount() + "/"
					+ topic.getTotalCount());
			// A new listener is set on every bind, so a recycled row opens the topic it now shows
			// rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TopicListForTeacherActivity.this, TopicActivity_.class);
					intent.putExtra(ConstanceTopic.TOPIC_USER_TYPE, topic.getUserType());
					intent.putExtra(ConstanceTopic.TOPIC_CLASSID, topic.getClassID());
					// The whole TopicListInfo goes along as an extra, next to its user type and
					// class id.
					intent.putExtra(ConstanceTopic.TOPIC_LIST_INFO, topic);
					// onActivityResult matches 20481 to reload the list.
					startActivityForResult(intent, 20481);
				}
			});
			return convertView;
		}
	};

	@Override
	protected void afterViews() {
		super.afterViews();
		addBackAction();
		getMyActionBar().setTitle("班级话题");
		// The menu tab row is hidden on this screen.
		menuTabLayout.setVisibility(View.GONE);
		setAdapter(adapter);
	}

	/** Back from a topic, whose counts may have changed. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on any result code, including a cancelled return.
		if (requestCode == 20481) {
			getData();
		}
	}

	@Override
	public void getData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
		// type is set before the request, so parserResult treats the reply as a fresh load.
		type = 0;
		WebServer.GetTopicList(application.getToken(), "0", "0", "12", getDataListHandler);
	}

	@Override
	public void getNextData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
		type = 1;
		// Continues from the year and month of the last non-empty reply.
		WebServer.GetTopicList(application.getToken(), mYear, mMonth, "12", getDataListHandler);
	}

	@Override
	public int parserResult(String result) {
		TopicListInfo.Data data = null;
		// A JSON error is swallowed and leaves data null, which is handled like an empty reply.
		try {
			data = jacksons.getObjectFromString(result, TopicListInfo.Data.class);
		} catch (Jacksons.JsonException e) {
		}
		// Only a fresh load clears the old topics, and it does so even when the reply is empty, so
		// a failed reload shows an empty list.
		if (type == 0) {
			topics.clear();
		}
		if (data == null || data.getData() == null || data.getData().isEmpty()) {
			adapter.notifyDataSetChanged();
			// For an empty or unreadable reply the result is type itself, 0 or 1, so the caller
			// can tell it apart from 2 and 3.
			return type;
		}
		topics.addAll(data.getData());
		adapter.notifyDataSetChanged();
		mYear = data.getYear();
		mMonth = data.getMonth();
		// For example, a reply with year "0" returns 2, and any other year returns 3.
		return "0".equals(mYear) ? 2 : 3;
	}
}
