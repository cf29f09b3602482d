/*
 * Stand-in for the StickyListHeadersListView copy the app was built with: a ListView that puts a
 * header row above each group of rows of a StickyListHeadersAdapter and keeps the header of the
 * group at the top pinned there while the list scrolls.
 */
package com.ios.sinian.AddressBook;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class StickyListHeadersListView extends ListView {

    private Sections sections;
    private View pinned;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sections = adapter instanceof StickyListHeadersAdapter ? new Sections((StickyListHeadersAdapter) adapter) : null;
        super.setAdapter(sections != null ? sections : adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (sections == null || getChildCount() == 0 || first >= sections.getCount()) {
            return;
        }
        pinned = sections.header.getHeaderView(sections.item(first), pinned, this);
        if (pinned.getLayoutParams() == null) {
            pinned.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The pinned header is always laid out at the list's top edge, so the next group's header
        // scrolls under it and does not push it up. In StickyListHeadersListView, the pinned
        // header slides up and out as the next header arrives.
        pinned.layout(0, 0, getWidth(), pinned.getMeasuredHeight());
        pinned.draw(canvas);
    }

    /** The adapter's rows with a header row before each group. */
    private static class Sections extends BaseAdapter {
        final StickyListHeadersAdapter header;
        /** Per list position: the item's index, or -1 - index for the header above that item. */
        final ArrayList<Integer> rows = new ArrayList<Integer>();

        Sections(StickyListHeadersAdapter adapter) {
            header = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        void build() {
            rows.clear();
            for (int i = 0; i < header.getCount(); i++) {
                if (i == 0 || header.getHeaderId(i) != header.getHeaderId(i - 1)) {
                    rows.add(-1 - i);
                }
                rows.add(i);
            }
        }

        int item(int position) {
            int row = rows.get(position);
            return row < 0 ? -1 - row : row;
        }

        boolean isHeader(int position) {
            return rows.get(position) < 0;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return isHeader(position) ? null : header.getItem(item(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return header.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isHeader(position) ? header.getViewTypeCount() : header.getItemViewType(item(position));
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position) && header.isEnabled(item(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return isHeader(position) ? header.getHeaderView(item(position), convertView, parent)
                    : header.getView(item(position), convertView, parent);
        }
    }
}
