/*
 * Adds a refresh flow and scroll reporting to the list wrapper: a pull gesture calls refresh,
 * which shows the spinner and calls the listener, and setRefreshSuccess or setRefreshFail hides
 * the spinner again.
 */
package com.sydazo.android.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class ZrcAbsListView extends ZrcAdapterView {

	public interface OnScrollListener {
		void onScrollStateChanged(ZrcAbsListView view, int scrollState);

		void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface OnRefreshListener {
		void onRefreshStart();
	}

	private OnRefreshListener refreshListener;

	public ZrcAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The anonymous type selects SwipeRefreshLayout's own setter rather than the overload
		// below, which ties the pull gesture to refresh.
		setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	public void setOnScrollListener(final OnScrollListener listener) {
		// This replaces any earlier listener on the inner list and reports this view, not the
		// inner list, as the source.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listener.onScrollStateChanged(ZrcAbsListView.this, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listener.onScroll(ZrcAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Shows the refresh bar and calls the listener, which ends it with setRefreshSuccess or
	 * setRefreshFail; with no listener there is nothing to wait for.
	 */
	public void refresh() {
		// Passing false also clears a spinner that the pull gesture has already shown.
		setRefreshing(refreshListener != null);
		if (refreshListener != null) {
			refreshListener.onRefreshStart();
		}
	}

	public void setRefreshSuccess() {
		setRefreshing(false);
	}

	/**
	 * Same as the success case: both only hide the spinner.
	 */
	public void setRefreshFail() {
		setRefreshing(false);
	}
}
