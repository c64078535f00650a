/*
 * Adds a pinned section header on top of a scrolling list. The adapter must implement
 * PinnedHeaderAdapter; on every scroll the view asks it for the current header view, section and
 * position. It measures the header and works out a vertical offset so the next section's row can
 * push the header up. Rows that have scrolled under the header are hidden, and after the children
 * are drawn, dispatchDraw paints the header over them. Scroll events are also forwarded to one
 * outside listener kept by this view.
 */
package com.sydazo.android.widget.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.sydazo.android.widget.refresh.ZrcAbsListView;
import com.sydazo.android.widget.refresh.ZrcListView;

public class PinnedHeaderListView extends ZrcListView implements ZrcListView.OnScrollListener {
	public interface PinnedHeaderAdapter {
		boolean shouldPinHeader();
		int getHeaderSection();
		View getHeaderView();
		int getHeaderPosition();
		int getHeaderCount();
	}

	/**
	 * Same object as the list adapter, held through the header interface.
	 */
	private PinnedHeaderAdapter headerAdapter;
	private View headerView;
	private ZrcListView.OnScrollListener scrollListener;

	/**
	 * Vertical shift applied to the header when drawing; 0 or negative, so a negative value moves
	 * it up.
	 */
	private float headerOffset;
	private int totalCount;

	private int heightMode;
	private int widthMode;

	private int headerPosition = 0;
	private int headerSection = 0;
	private boolean pinnedEnabled = true;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is used because this class overrides setOnScrollListener to store outside listeners;
		// calling it here would make the view forward scroll events to itself.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/**
	 * Re-measures only when the header asks for layout. It uses the list's width with the width
	 * mode saved in onMeasure, and the header's fixed height if one is set, otherwise an
	 * unspecified height. It lays the header out at the origin because it is drawn by hand, not
	 * added as a child.
	 */
	private void measureHeader(View view) {
		if (view.isLayoutRequested()) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
			int heightSpec = 0;

			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

			if ((layoutParams != null) && (layoutParams.height > 0)) {
				heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
			} else {
				heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			}

			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}

	@Override
	public final void setAdapter(ListAdapter adapter) {
		headerView = null;
		// Any adapter passed in must implement PinnedHeaderAdapter, or this cast throws
		// ClassCastException; clearing headerView forces a re-measure on the next scroll.
		headerAdapter = ((PinnedHeaderAdapter) adapter);
		super.setAdapter(adapter);
	}

	@Override
	public final void onScrollStateChanged(ZrcAbsListView listView, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(listView, scrollState);
	}

	@Override
	public final void onScroll(ZrcAbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null)
			scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
		// Outside listener is called first, before pinning state changes.
		totalCount = totalItemCount;

		// With no header, pinning off, or firstVisibleItem among the header views, nothing is pinned
		// and every visible child is made visible again.
		if ((headerAdapter == null) || (headerAdapter.getHeaderCount() == 0) || (!pinnedEnabled) || (firstVisibleItem < getHeaderViewsCount())) {
			headerView = null;
			headerOffset = 0.0F;
			// 从第一个可见项到最后一个可见项，更改View状态
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				View view = list.getChildAt(i - firstVisibleItem);
				if (view != null)
					view.setVisibility(View.VISIBLE);
			}
		} else {
			// Converts to an adapter-relative position, and the loop below uses the same shifted
			// start so child indexes stay from 0.
			firstVisibleItem -= getHeaderViewsCount();
			int headerPos = headerAdapter.getHeaderPosition();
			int headerSec = headerAdapter.getHeaderSection();

			boolean reset = false;
			// 重置HeaderView
			if ((headerPosition != headerPos) || (headerSection != headerSec) || (headerView == null)) {
				reset = true;
			}

			View headView = headerAdapter.getHeaderView();
			if (reset) {
				measureHeader(headView);
				headerPosition = headerPos;
			}

			headerView = headView;
			measureHeader(headerView);
			headerSection = headerSec;
			headerOffset = 0.0F;

			for (int p = firstVisibleItem; p < visibleItemCount + firstVisibleItem; p++) {
				if (headerAdapter.shouldPinHeader()) {
					View childView = list.getChildAt(p - firstVisibleItem);
					float top = childView.getTop();
					float headHeight = this.headerView.getMeasuredHeight();
					childView.setVisibility(View.VISIBLE);

					// A row whose top is inside the header area pushes the header up by the part
					// that overlaps. Example: header 40 px high, row top 30, row height 50 gives
					// offset 30 - 50 = -20. Rows at or above the top are made invisible so they do
					// not show through the header.
					if ((headHeight >= top) && (top > 0.0F))
						headerOffset = (top - childView.getHeight());
					else if (top <= 0.0F)
						childView.setVisibility(View.INVISIBLE);
				}
			}

			// Forces dispatchDraw to paint the header with the new offset.
			invalidate();
		}
	}

	@Override
	public final void setOnScrollListener(ZrcListView.OnScrollListener listener) {
		// Stores the caller's listener instead of replacing this view as the list's scroll
		// listener, so pinning keeps working.
		this.scrollListener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Header is drawn after the children so it appears on top; the clip limits drawing to one
		// header height at the shifted position.
		super.dispatchDraw(canvas);
		if ((headerAdapter == null) || (!pinnedEnabled) || (headerView == null)) {
		} else {
			int saveCount = canvas.save();
			canvas.translate(0.0F, headerOffset);
			canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
			headerView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Saved for measureHeader, which needs the list's width mode; before the first measure
		// this is 0, which is UNSPECIFIED.
		widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
	}

}
