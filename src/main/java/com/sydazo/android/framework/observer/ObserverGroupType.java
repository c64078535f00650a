/*
 * Kinds of observer group; each kind has its own registration limit.
 */
package com.sydazo.android.framework.observer;

public enum ObserverGroupType {
	MAIN_ACTIVITY,
	LIVE_ACTIVITY,
	SONG_ORDER_ACTIVITY, FAMILY_DETAILS_ACTIVITY, BOX_ACTIVITY;
}
