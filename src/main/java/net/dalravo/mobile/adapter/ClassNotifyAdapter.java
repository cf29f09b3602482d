/*
 * Fills one inflated row per class notice from the list it was given, reading that same list each
 * time, so items added to it appear after notifyDataSetChanged.
 */
package net.dalravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dalravo.mobile.ui.bean.ClassNotifyData.ClassNotifyItem;
import net.alrovio.dalravo.R;

/**
 * Rows of the class notices: the class and time, the text and who sent it.
 */
public class ClassNotifyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ClassNotifyItem> list;

	public ClassNotifyAdapter(Context context, ArrayList<ClassNotifyItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty one shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its layout and only has its four texts replaced; the views are
		// looked up again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_class_notify, parent, false);
		}
		ClassNotifyItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.class_notify_item_class)).setText(item.getClassName());
		((TextView) convertView.findViewById(R.id.class_notify_item_time)).setText(item.getCreatetime());
		((TextView) convertView.findViewById(R.id.class_notify_item_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.class_notify_item_sender)).setText(item.getSender());
		return convertView;
	}
}
