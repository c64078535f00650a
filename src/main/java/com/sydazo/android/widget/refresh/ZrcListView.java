/*
 * List wrapper that exposes the inner ListView's header, footer and divider setup.
 */
package com.sydazo.android.widget.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ZrcListView extends ZrcAbsListView {

	public ZrcListView(Context context) {
		super(context, null);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/** True when position (counting header views) falls on a footer view. */
	public static boolean isFooterPosition(ZrcListView view, int position) {
		// The counts include headers and footers; for example, with 10 rows of which 2 are
		// footers, positions 8 and 9 are footer positions.
		return position >= view.list.getCount() - view.list.getFooterViewsCount();
	}

	public void addHeaderView(View view) {
		list.addHeaderView(view);
	}

	public void addFooterView(View view) {
		list.addFooterView(view);
	}

	public int getHeaderViewsCount() {
		// Subtracting this from an item-click position, which counts headers, gives the row's
		// index in the adapter.
		return list.getHeaderViewsCount();
	}

	public void setDivider(Drawable divider) {
		list.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		list.setDividerHeight(height);
	}
}
