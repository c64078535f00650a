/*
 * One shared entry point that hands each posted event type to ObserverManager's observers.
 */
package com.sydazo.android.framework.event;

import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverManager;

/**
 * 通过{@link ObserverManager}向观察者发送事件
 */
public final class EventCenter {
	private static EventCenter instance = new EventCenter();

	public static EventCenter getInstance() {
		return instance;
	}

	public void post(EventType type) {
		// ObserverManager's instance is fetched on every post rather than kept in a field.
		ObserverManager.getInstance().notifyObservers(type);
	}
}
