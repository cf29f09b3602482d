/*
 * Flattens the per-day lists into one run of rows: getCount sums them, while getItem and day map a
 * flat position back to its row and its day. The sticky list groups rows by that day index as the
 * header id. Rows and headers are both plain TextViews made in code.
 */
package net.dalravo.mobile.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ios.sinian.AddressBook.StickyListHeadersAdapter;

import java.util.ArrayList;

import net.dalravo.mobile.ui.bean.TeacherAttendItem;
import net.alrovio.dalravo.R;

/**
 * The teachers' attendance day by day: a header per day, a row per teacher. Reads the list it is
 * given each time, so days added to it show after notifyDataSetChanged.
 */
public class TeacherAttendAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private Context context;
	private ArrayList<TeacherAttendItem> days;

	public TeacherAttendAdapter(FragmentActivity context, ArrayList<TeacherAttendItem> days) {
		this.context = context;
		this.days = days;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (TeacherAttendItem day : days) {
			count += day.getTeacherattends().size();
		}
		return count;
	}

	/** The index of the day that the row belongs to. */
	private int day(int position) {
		// Steps past whole days: with day sizes 2 and 3, position 3 passes day 0 (3 >= 2, leaving
		// 1) and stops at day 1. Empty days are passed over, and the position must be below
		// getCount, or days.get runs past the end.
		int day = 0;
		while (position >= days.get(day).getTeacherattends().size()) {
			position -= days.get(day++).getTeacherattends().size();
		}
		return day;
	}

	@Override
	public TeacherAttendItem.TeacherAttend getItem(int position) {
		// The same walk as day, but it returns the row itself; it returns null only when the
		// position is at or past getCount.
		for (TeacherAttendItem day : days) {
			if (position < day.getTeacherattends().size()) {
				return day.getTeacherattends().get(position);
			}
			position -= day.getTeacherattends().size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private TextView text(View convertView) {
		if (convertView != null) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setPadding(24, 16, 24, 16);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = text(convertView);
		TeacherAttendItem.TeacherAttend attend = getItem(position);
		// An empty sign-in time marks the teacher absent, shown with the absence text and the
		// sign_info colour instead of a sign-in time; the leave time is added only when present.
		boolean absent = TextUtils.isEmpty(attend.getIntime());
		view.setText(attend.getDname() + "  " + attend.getTname() + "  "
				+ (absent ? "缺勤" : "签到:" + attend.getIntime())
				+ (TextUtils.isEmpty(attend.getLeavetime()) ? "" : "  离园:" + attend.getLeavetime()));
		view.setTextColor(context.getResources().getColor(absent ? R.color.sign_info : R.color.sign_name));
		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView view = text(convertView);
		view.setBackgroundColor(0xFFE0E0E0);
		view.setText(days.get(day(position)).getDate());
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows of one day share an id, so the list shows one header per day.
		return day(position);
	}
}
