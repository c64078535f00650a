package com.sydazo.android.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydazo.android.widget.refresh.hint.NoDataHintView;

/**
 * A platform ListView inside a pull-to-refresh layout; the no-data hint shows while the adapter is
 * empty.
 */
public class ZrcAdapterView extends SwipeRefreshLayout {

	public interface OnItemClickListener {
		/** position counts the header views. */
		void onItemClick(ZrcListView parent, int position);
	}

	/**
	 * Protected so subclasses reach the inner ListView.
	 */
	protected final ListView list;
	private final NoDataHintView emptyView;

	public ZrcAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		emptyView = new NoDataHintView(context);
		// clickable, so a pull that starts on the hint still reaches the refresh gesture
		emptyView.setClickable(true);
		FrameLayout content = new FrameLayout(context);
		content.addView(list);
		// Added after the list so the hint draws above it in the FrameLayout.
		content.addView(emptyView);
		// ListView swaps visibility of itself and the hint as the adapter's count changes.
		list.setEmptyView(emptyView);
		addView(content);
	}

	@Override
	public boolean canChildScrollUp() {
		// The refresh layout's own child is the FrameLayout, which never scrolls; asking the list
		// keeps a pull from starting while the list is scrolled down.
		return list.canScrollVertically(-1);
	}

	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return list.getAdapter();
	}

	public NoDataHintView getEmptyView() {
		return emptyView;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds only when this view is a ZrcListView; other subclasses get
				// ClassCastException on a click.
				listener.onItemClick((ZrcListView) ZrcAdapterView.this, position);
			}
		});
	}
}
