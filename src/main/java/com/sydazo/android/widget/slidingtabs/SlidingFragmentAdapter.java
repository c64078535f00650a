/*
 * Pager adapter over a list of TabInfo: the page count, fragment, title and tab images for a
 * position all come from that list entry. SlidingTabLayout reads the two image getters when it
 * builds icon tabs.
 */
package com.sydazo.android.widget.slidingtabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class SlidingFragmentAdapter extends FragmentPagerAdapter {

	private final List<TabInfo> tabs;

	public SlidingFragmentAdapter(FragmentManager fm, List<TabInfo> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	public final int getTabBackgroundRes(int position) {
		return tabs.get(position).getBackgroundRes();
	}

	public final int getTabIconRes(int position) {
		return tabs.get(position).getIconRes();
	}

	@Override
	public final int getCount() {
		return tabs.size();
	}

	@Override
	public final Fragment getItem(int position) {
		// TabInfo creates the fragment once and returns the cached instance on later calls.
		return tabs.get(position).getFragment();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return tabs.get(position).getTitle();
	}
}
