/*
 * Names of preference keys; PreferenceUtils uses each constant's name() as the stored key.
 */
package com.sydazo.android.framework.prefs;

public enum PrefKey {
	THEME,
	THEME_TRANSPARENT,
	THEME_SLIDE_BACK,
	THEME_WINDOW_OVERLAY,
	USER_NAME,
	HAS_SHORTCUT,
	PASSWORD, 
	DOWNLOAD_ID, 
	DOWNLOAD_FILE_NAME, 
	PREVIOUS_CHECK_UPDATE_TIME_KEY;


	private final boolean defaultFlag;
	
	private PrefKey() {
		this.defaultFlag = false;
	}
}
