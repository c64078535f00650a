/*
 * Event kinds used as keys when registering and notifying observers.
 */
package com.sydazo.android.framework.observer;

public enum EventType {
	DOWNLOAD_COMPLETED,
	INPUT_METHOD_CLOSED, INPUT_METHOD_OPENED, LOGIN_SUCCESS, LOGIN_FAIL, LOGOUT, HAS_NEW_MESSAGE,
}
