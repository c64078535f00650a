/*
 * Each style keeps three style resource ids in a fixed order: normal, slide-back and window
 * overlay. Positions line up across the constants, so an index found in one style picks the
 * matching variant in another. getThemeIds returns the internal array, so callers must not write
 * into it.
 */
package com.sydazo.android.framework.base;

import com.sydazo.android.R;

public enum ThemeStyle {
	NORMAL(R.style.Theme_Standard, 
			R.style.Theme_Standard_SlideBack, 
			R.style.Theme_Standard_Window_Overlay), 
	
	BLACK(R.style.Theme_Black, 
			R.style.Theme_Black_SlideBack, 
			R.style.Theme_Black_Window_Overlay), 
	
	PURPLE(R.style.Theme_Purple, 
			R.style.Theme_Purple_SlideBack, 
			R.style.Theme_Purple_Window_Overlay);

	private final int[] themeIds;

	private ThemeStyle(int normal, int slideBack, int windowOverlay) {
		themeIds = new int[3];
		themeIds[0] = normal;
		themeIds[1] = slideBack;
		themeIds[2] = windowOverlay;
	}

	public int indexOfTheme(int resId) {
		for (int index = 0; index < themeIds.length; index++) {
			if (themeIds[index] == resId) {
				return index;
			}
		}

		return -1;
	}

	public int[] getThemeIds() {
		return themeIds;
	}
}
