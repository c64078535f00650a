/*
 * Scrollable tab bar tied to a ViewPager. populateTabStrip builds one equal-weight tab per adapter
 * page inside a TabStrip. setViewPager installs a listener that feeds the strip the pager's scroll
 * state, position and offset, keeps the current tab in view, then forwards each event to an
 * optional outside listener. Tapping a tab notifies the click listener and jumps the pager without
 * animation. setCustomTabIds must come before populateTabStrip to get icon tabs.
 */
package com.sydazo.android.widget.slidingtabs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydazo.android.framework.device.ScreenUtils;
import com.chuanloada.android.R;

public class SlidingTabLayout extends HorizontalScrollView {
	public static interface OnTabClickListener {

		void onTabClick(int position);
	}

	private final class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

		private int scrollState;

		private InternalPageChangeListener() {
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			scrollState = state;
			tabStrip.setScrollState(state);
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabCount = tabStrip.getChildCount();
			// Skips events for positions that have no tab, for example before populateTabStrip has
			// run.
			if (tabCount == 0 || position < 0 || position >= tabCount) {
				return;
			}

			tabStrip.setSelectedPositionAndOffset(position, positionOffset);

			View selectedChild = tabStrip.getChildAt(position);
			// Turns the fractional offset into pixels of the current tab's width: a 200 px tab at
			// offset 0.25 makes scrollToTab aim 50 px past its left edge.
			int extraOffset = (selectedChild != null) ? (int) (positionOffset * selectedChild.getWidth()) : 0;
			scrollToTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public final void onPageSelected(int position) {
			// During a swipe onPageScrolled already tracks position, so only a selection made
			// while idle snaps the strip and bar here.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.setSelectedPositionAndOffset(position, 0.0F);
				scrollToTab(position, 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}

	private final class TabClickListener implements View.OnClickListener {

		private TabClickListener() {
		}

		@Override
		public final void onClick(View v) {
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					if (tabClickListener != null) {
						tabClickListener.onTabClick(i);
					}
					if (viewPager != null) {
						viewPager.setCurrentItem(i, false);
					}
					return;
				}
			}
		}
	}

	/**
	 * The bar stops this far short of the selected tab's left edge, keeping that much of the
	 * preceding tab in view.
	 */
	private static final int tabPadding = ScreenUtils.dpToPx(24);
	private final TabStrip tabStrip;

	private ViewPager viewPager;

	private ViewPager.OnPageChangeListener pageChangeListener;

	private OnTabClickListener tabClickListener;

	/**
	 * These stay zero until setCustomTabIds; while layoutId is zero, populateTabStrip builds plain
	 * TextView tabs.
	 */
	private int layoutId;
	private int textId;
	private int iconId;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		// MATCH_PARENT for width and height, which with setFillViewport lets weighted tabs
		// fill the width.
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Scrolls so the tab at position, moved by positionOffset pixels, sits tabPadding from the
	 * left edge. Only the first tab at rest skips the padding, so the bar returns to its start.
	 * Example: tab left 400, offset 50 and padding 48 px give scrollTo(402).
	 */
	private void scrollToTab(int position, int positionOffset) {
		int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(position);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;
			if (position > 0 || positionOffset > 0) {
				targetScrollX -= tabPadding;
			}
			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * Also hands the icon and text ids to the strip, which turns on its colouring in onDraw.
	 */
	public final void setCustomTabIds() {
		layoutId = R.layout.sliding_tab;
		textId = R.id.tab_text;
		iconId = R.id.tab_icon;
		tabStrip.setIconId();
		tabStrip.setTextId();
	}

	/**
	 * Rebuilds every tab. It removes the old tabs and resets the strip's selection to 0. For each
	 * page it then inflates the custom layout or makes a bold 12 sp TextView, sets the title,
	 * gives weight 1 and attaches one shared click listener.
	 */
	public final void populateTabStrip(PagerAdapter adapter) {
		tabStrip.removeAllViews();
		tabStrip.resetSelected();
		TabClickListener tabClickListener = new TabClickListener();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView textView = null;
			View tabView = null;
			ImageView iconView = null;
			if (layoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(layoutId, tabStrip, false);
				textView = (TextView) tabView.findViewById(textId);
				iconView = (ImageView) tabView.findViewById(iconId);
			}

			if (tabView == null) {
				TextView tabTextView = new TextView(getContext());
				tabView = tabTextView;
				tabTextView.setGravity(Gravity.CENTER);
				tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
				tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					TypedValue outValue = new TypedValue();
					getContext().getTheme()
							.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
					tabTextView.setBackgroundResource(outValue.resourceId);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					tabTextView.setAllCaps(true);
				}
				// 16 dp converted to pixels, for example 32 px on each side at density 2.0.
				int padding = (int) (16.0F * getResources().getDisplayMetrics().density);
				tabTextView.setPadding(padding, padding, padding, padding);
				// Same width and height as the custom tab layout, so the weight below shares the width.
				tabTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
			}

			// Plain tabs are their own text view; a custom layout must contain textId, since
			// setText below needs a view.
			if (textView == null && TextView.class.isInstance(tabView)) {
				textView = (TextView) tabView;
			}

			textView.setText(adapter.getPageTitle(i));
			// Only a SlidingFragmentAdapter supplies image resources, so with other adapters the
			// icon stays as inflated.
			if (iconView != null && adapter instanceof SlidingFragmentAdapter) {
				SlidingFragmentAdapter slidingAdapter = (SlidingFragmentAdapter) adapter;
				iconView.setBackgroundResource(slidingAdapter.getTabBackgroundRes(i));
				iconView.setImageResource(slidingAdapter.getTabIconRes(i));
			}
			// The layout params come from inflating with tabStrip as parent, which gives
			// LinearLayout params, or from the plain TextView branch above.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
			lp.weight = 1.0F;
			tabView.setOnClickListener(tabClickListener);
			tabStrip.addView(tabView);
		}
	}

	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * ViewPager keeps a single listener set this way, so outside listeners should go through this
	 * class's setOnPageChangeListener. Passing null only drops the reference and leaves the
	 * pager's listener in place.
	 */
	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new InternalPageChangeListener());
		}
	}

	public final void setOnTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On attach, scrolls the bar to the pager's current page with no offset.
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}
}
