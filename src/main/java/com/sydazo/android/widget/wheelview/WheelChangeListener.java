/*
 * Called after the wheel's selected item changes, whether by the user or by code.
 */
package com.sydazo.android.widget.wheelview;

public interface WheelChangeListener {
	void onItemChanged();
}
