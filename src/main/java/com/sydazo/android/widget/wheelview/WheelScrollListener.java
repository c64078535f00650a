/*
 * Called when a touch scroll of the wheel begins and when it stops.
 */
package com.sydazo.android.widget.wheelview;

public interface WheelScrollListener {
	void onScrollStarted();

	void onScrollFinished();
}
