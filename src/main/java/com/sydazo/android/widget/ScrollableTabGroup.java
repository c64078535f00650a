/*
 * Builds a horizontally scrolling row of tabs from a styled title array, one inflated item per
 * title, and tracks which one is selected. A tap on an unselected tab goes through selectTab,
 * which marks that tab and scrolls its neighbours into view, and then notifies the registered
 * listener. After the first layout pass, a one-shot listener adds the spare screen width to the
 * tabs.
 */
package com.sydazo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydazo.android.framework.device.ScreenUtils;
import com.chuanloada.android.R;

/**
 * Horizontally scrollable row of tabs built from a styled title array; when
 * the tabs are narrower than the screen they are widened to fill it.
 */
public class ScrollableTabGroup extends ComputableHorizontalScrollView {
	public ScrollableTabGroup(Context context) {
		this(context, null);
	}

	public ScrollableTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.shared.res.R.styleable.ScrollableTabGroup);
		// attribute index 0: tab titles, index 1: initially selected tab
		mTabTitle = a.getTextArray(0);
		defaultIndex = a.getInt(1, 0);
		selectedIndex = defaultIndex;
		a.recycle();
		// The titles attribute must be set, since its length fixes the tab count for the view's
		// lifetime.
		mTabCount = mTabTitle.length;
		mTabGroup = (LinearLayout) View.inflate(context,
				R.layout.scrollable_tab, null);
		for (int i = 0; i < mTabCount; i++) {
			final int index = i;
			View tabItem = View.inflate(context, R.layout.radio_tab_item, null);
			TextView tabTitle = (TextView) tabItem
					.findViewById(R.id.radio_tab_text);
			mTabGroup.addView(tabItem);
			tabItem.setSelected(i == defaultIndex);
			if (i == mTabCount - 1)
				tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.shape_scroll_tab_indicator);
			if (mTabTitle.length - 1 >= i)
				tabTitle.setText(mTabTitle[i]);
			tabItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected tab does nothing; the listener fires only on a change,
					// after selectTab has updated the state.
					if (!v.isSelected()) {
						selectTab(index);
						if (tabListener != null)
							tabListener.onTabChanged(ScrollableTabGroup.this,
									v, index);
					}
				}
			});
		}
		addView(mTabGroup);
		// Runs once after the first layout, when real widths exist, then unregisters itself.
		mTabGroup.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int tabGroupWidth = mTabGroup.getWidth();
						if (tabGroupWidth < ScreenUtils.getScreenWidth()
								&& mTabCount > 0) {
							// E.g. screen 1080, row 600, 4 tabs: avgWidth is 120, each tab grows
							// by 120 and the row reaches 1080. Integer division can leave up to
							// mTabCount-1 pixels unfilled.
							int avgWidth = (ScreenUtils.getScreenWidth() - tabGroupWidth)
									/ mTabCount;
							for (int i = 0; i < mTabCount; i++) {
								View child = mTabGroup.getChildAt(i);
								int childWidth = child.getWidth();
								ViewGroup.LayoutParams params = child
										.getLayoutParams();
								if (params == null)
									params = new ViewGroup.LayoutParams(avgWidth
											+ childWidth,
											LinearLayout.LayoutParams.MATCH_PARENT);
								else {
									params.width = avgWidth + childWidth;
								}
								child.setLayoutParams(params);
							}
						}
						mTabGroup.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

	}

	private int selectedIndex;
	private CharSequence[] mTabTitle;
	private int mTabCount;
	private LinearLayout mTabGroup;
	private int defaultIndex;

	/**
	 * Starts at the default index; after that it is updated only by selectTab.
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Does not notify the tab listener. It then scrolls so the tabs beside index are fully
	 * visible, measuring against the screen width rather than this view's width.
	 */
	public final void selectTab(int index) {
		selectedIndex = index;
		int count = mTabGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			mTabGroup.getChildAt(i).setSelected(i == index);
		}
		// getChildAt gives null outside the children, so the end tabs skip their missing
		// neighbour. E.g. a left edge of 200 with scrollX 250 gives -50, a 50-pixel scroll to the
		// left.
		View leftView = mTabGroup.getChildAt(index - 1);
		if (leftView != null) {
			int left = leftView.getLeft() - getScrollX();
			if (left < 0) {
				smoothScrollBy(left, 0);
			}
		}
		View rightView = mTabGroup.getChildAt(index + 1);
		if (rightView != null) {
			// This is the overhang past the screen's right edge: right 1200, scrollX 0 and screen
			// 1080 give a scroll of 120 to the right.
			int right = rightView.getRight() - getScrollX()
					- ScreenUtils.getScreenWidth();
			if (right > 0) {
				smoothScrollBy(right, 0);
			}
		}
	}

	public final void setTabListener(OnTabChangedListener tabListener) {
		this.tabListener = tabListener;
	}

	private OnTabChangedListener tabListener;

	public interface OnTabChangedListener {
		/**
		 * Called when the tabChanged to tabchecked
		 * 
		 * @param index
		 *            return selectedTabIndex
		 */
		void onTabChanged(ScrollableTabGroup group, View tab, int index);
	}
}
