/*
 * Item wheel built on NumberPicker: setAdapter loads the labels and sets the range 0..n-1, and the
 * picker's value-change and scroll-state callbacks are relayed to two lists of wheel listeners.
 */
package com.sydazo.android.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.sydazo.android.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform NumberPicker showing the adapter's texts; the current item is the picker's value.
 */
public class WheelView extends NumberPicker {

	private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();
	private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's text field from taking focus, so a tap does not open text editing.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		// One blank label fits the picker's default range of 0..0 until an adapter arrives.
		setDisplayedValues(new String[] {""});
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChanged();
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				for (WheelScrollListener listener : scrollListeners) {
					// A fling state reaches no listener; only touch-scroll and idle states are
					// passed on.
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
						listener.onScrollStarted();
					} else if (scrollState == SCROLL_STATE_IDLE) {
						listener.onScrollFinished();
					}
				}
			}
		});
	}

	private void notifyChanged() {
		for (WheelChangeListener listener : changeListeners) {
			listener.onItemChanged();
		}
	}

	public void addChangeListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public int getCurrentItem() {
		return getValue();
	}

	/** Selects index (clamped to the items) and tells the change listeners if it moved. */
	public void setCurrentItem(int index, boolean animated) {
		int old = getValue();
		// The picker does not call its value listener for setValue, so the change is announced
		// here instead.
		setValue(index);
		if (getValue() != old) {
			notifyChanged();
		}
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		String[] labels = adapter.getLabels();
		// cleared first: the old texts may be fewer than the new range
		setDisplayedValues(null);
		// For example, 3 labels give the range 0..2, while an empty list keeps 0..0 with one blank
		// label.
		setMaxValue(Math.max(labels.length - 1, 0));
		setDisplayedValues(labels.length > 0 ? labels : new String[] {""});
		// Set last, because setMaxValue can turn wrapping back on when the range is large.
		setWrapSelectorWheel(false);
	}
}
