/*
 * Hosts the water-information messages in a ViewPager with a tab bar and keeps the selected tab
 * and page in step. onCreateView builds the only page, a WaterListView tied to this fragment with
 * its empty-list hint set. It registers this fragment as both the pager's page listener and the
 * tab group's tab listener.
 */
package com.sydazo.android.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydazo.android.adapter.ListPagerAdapter;
import com.sydazo.android.cloudapi.data.Water;
import com.sydazo.android.framework.base.BaseFragment;
import com.sydazo.android.widget.ScrollableTabGroup;
import com.sydazo.android.widget.main.WaterListView;
import com.sydazo.android.widget.refresh.ZrcListView;
import com.chuanloada.android.R;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, ScrollableTabGroup.OnTabChangedListener {

	public static final String TAG = "InfoFragment";
	/** 标签栏控件 */
	private ScrollableTabGroup mTabGroup;
	/** 分页控件ViewPager */
	private ViewPager mViewPager;
	public static final String ARG_SHARE_PAGE = "infoPage";
	private List<ZrcListView> mPagerViews;
	private boolean mIsBackToMainFragment = true;
	private List<Water> mAllWaterList = new ArrayList<Water>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_info_msg, null);
		mViewPager = (ViewPager) rootView.findViewById(R.id.sys_info_view_pager);
		 // The single page gets this fragment as its owner and a hint text that shows when it has
		 // no items.
		 WaterListView waterListView = new WaterListView(getActivity());
		 waterListView.setFragment(this);
		 waterListView.getEmptyView().setHintText("暂无水文消息");
		 mPagerViews = new ArrayList<ZrcListView>();
		 mPagerViews.add(waterListView);
		 mViewPager.setAdapter(new ListPagerAdapter<ZrcListView>(  
				mPagerViews));
		 mViewPager.setOnPageChangeListener(this);
		 // Keeps one page on each side of the current one alive instead of rebuilding it.
		 mViewPager.setOffscreenPageLimit(1);
		 mTabGroup = (ScrollableTabGroup) rootView  
	                .findViewById(R.id.sys_info_navigation);
		 mTabGroup.setTabListener(this);
		 mIsBackToMainFragment = true;
	     return rootView;
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the tab only when it differs from the page, so a tab that already matches is not
		// pushed back to the pager.
		if (mTabGroup.getSelectedIndex() != position) {
			mTabGroup.selectTab(position);
		}
	}

	@Override
	public void onTabChanged(ScrollableTabGroup container, View from, int to) {
		if (mViewPager.getCurrentItem() != to) {
			// Mirrors onPageSelected: a tab change moves the pager to that tab's index, but only
			// when they differ.
			mViewPager.setCurrentItem(to);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	public void setIsBackToMainFragment(boolean isBackToMainFragment) {
		mIsBackToMainFragment = isBackToMainFragment;
	}
}
