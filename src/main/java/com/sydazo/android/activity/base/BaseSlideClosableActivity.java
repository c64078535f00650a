/*
 * Activity base that applies a slide-back theme and a right-to-left entry animation as it is
 * created.
 */
package com.sydazo.android.activity.base;

import android.os.Bundle;

import com.sydazo.android.R;

/**
 * 使用SlideBack主题、从右侧滑入的{@link ActionBarActivity}
 */
public class BaseSlideClosableActivity extends ActionBarActivity {

	public int getThemeResId() {
		return R.style.Theme_Standard_SlideBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds any views, or it would not apply to
		// them.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}
}
