/*
 * Stand-in for the StickyListHeadersListView copy the app was built with: the adapter side, which
 * gives each row a header id (rows with the same id form one group) and the header view of a group.
 */
package com.ios.sinian.AddressBook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
