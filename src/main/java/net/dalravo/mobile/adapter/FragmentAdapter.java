/*
 * Serves the given fragments as pager pages by index.
 */
package net.dalravo.mobile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager pages, one fragment each, in the list's order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when its fragment is not already attached, so
		// replacing an entry later may not show.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
