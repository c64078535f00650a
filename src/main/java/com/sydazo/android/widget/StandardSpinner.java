/*
 * Spinner with a fixed background whose entries come from two parallel arrays. setItems wraps
 * labels and items in an adapter, which shows labels[position] in both the closed view and the
 * drop-down, and getSelectedItem returns the item at the selected position.
 */
package com.sydazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.chuanloada.android.R;

/**
 * 统一风格的Spinner. 通过setItems方法设置整个列表. 通过
 * getSelectedItemPosition()获取选择项的位置, 通过getSelectedItem()获取选择项的实体
 * 
 */
public class StandardSpinner<T> extends Spinner {

	public StandardSpinner(Context context) {
		super(context);
		setBackgroundResource(R.drawable.bg_spinner_03);
	}

	public StandardSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bg_spinner_03);
	}

	/**
	 * labels sets the entry count; items must have at least as many elements, since getItem
	 * indexes it with the same position.
	 */
	public final void setItems(String[] label, T[] items) {
		LabelAdapter adapter = new LabelAdapter(label, items);
		setAdapter(adapter);
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		// The cast requires that setItems installed the adapter; any other adapter set through
		// setAdapter fails here.
		LabelAdapter adapter = (LabelAdapter) getAdapter();
		return adapter.getItem(getSelectedItemPosition());
	}

	private final class LabelAdapter extends BaseAdapter {
		public LabelAdapter(String[] labels, T[] items) {
			this.labels = labels;
			this.items = items;
		}

		@Override
		public final View getDropDownView(final int position, View convertView,
				ViewGroup parent) {
			final TextView tv;
			// A view inflated with no parent may lack layout params, so list params that fill the
			// width are added; recycled views are reused as TextViews.
			if (convertView == null) {
				tv = (TextView) View.inflate(getContext(),
						R.layout.standard_spinner_item, null);
				ViewGroup.LayoutParams lp = tv.getLayoutParams();
				if (lp == null) {
					tv.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				}
			} else {
				tv = (TextView) convertView;
			}
			tv.setText(labels[position]);
			return tv;
		}

		@Override
		public final int getCount() {
			return labels.length;
		}

		@Override
		public final T getItem(int position) {
			return items[position];
		}

		@Override
		public final long getItemId(int position) {
			// Every entry reports id 0, so ids do not tell entries apart.
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final TextView tv;
			if (convertView == null) {
				tv = (TextView) View.inflate(getContext(),
						R.layout.standard_spinner_item, null);
				ViewGroup.LayoutParams lp = tv.getLayoutParams();
				if (lp == null) {
					tv.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				}
			} else {
				tv = (TextView) convertView;
			}
			// Only the closed view sets left, vertically centred gravity; drop-down rows keep the
			// layout's own.
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setText(labels[position]);
			return tv;
		}

		private String[] labels;

		private T[] items;
	}
}
