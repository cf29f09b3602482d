/*
 * Stand-in for wishlist's SingleTypeAdapter: a list adapter whose rows all come from one layout.
 * The child views named by getChildViewIds are looked up once per row; update(position, item)
 * fills them by index through setText, textView and view.
 */
package com.github.kevinsawicki.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public abstract class SingleTypeAdapter<V> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layout;
    private final int[] childIds;
    private List<V> items = Collections.emptyList();
    private View[] children;

    public SingleTypeAdapter(Context context, int layoutResourceId) {
        inflater = LayoutInflater.from(context);
        layout = layoutResourceId;
        childIds = getChildViewIds();
    }

    public void setItems(List<V> items) {
        // The list is kept by reference, so later changes to it show at the next
        // notifyDataSetChanged. Wishlist, by contrast, copies the items into an array when
        // setItems is called.
        this.items = items != null ? items : Collections.<V>emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public V getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            View[] views = new View[childIds.length];
            for (int i = 0; i < views.length; i++) {
                views[i] = convertView.findViewById(childIds[i]);
            }
            convertView.setTag(views);
        }
        children = (View[]) convertView.getTag();
        update(position, getItem(position));
        return convertView;
    }

    protected abstract int[] getChildViewIds();

    protected abstract void update(int position, V item);

    protected TextView setText(int childViewIndex, CharSequence text) {
        TextView view = textView(childViewIndex);
        view.setText(text);
        return view;
    }

    protected TextView textView(int childViewIndex) {
        return (TextView) children[childViewIndex];
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int childViewIndex) {
        return (T) children[childViewIndex];
    }
}
