/*
 * Holds one tab's title, background and icon resources, and the fragment class with its arguments.
 * getFragment builds the fragment by reflection on first call, attaches the arguments and caches
 * it for later calls.
 */
package com.sydazo.android.widget.slidingtabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class TabInfo {

	private final int backgroundRes;
	private CharSequence title;
	private final int iconRes;
	private final Class<? extends Fragment> fragmentClass;
	private final Bundle args;
	private Fragment fragment;

	public TabInfo(CharSequence title, int backgroundRes, int iconRes, Class<? extends Fragment> fragmentClass,
			Bundle args) {
		this.title = title;
		this.backgroundRes = backgroundRes;
		this.iconRes = iconRes;
		this.fragmentClass = fragmentClass;
		this.args = args;
	}

	public final int getBackgroundRes() {
		return backgroundRes;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final Fragment getFragment() {
		if (fragment == null) {
			try {
				fragment = fragmentClass.newInstance();
				fragment.setArguments(args);
			} catch (Exception e) {
				// On failure, for example with no public no-arg constructor, the trace is printed
				// and null is returned; the next call tries again.
				e.printStackTrace();
			}
		}

		return fragment;
	}

	public final CharSequence getTitle() {
		return title;
	}
}
