/*
 * Callback interface that ObserverManager invokes with an event type and an optional payload.
 */
package com.sydazo.android.framework.observer;

/**
 * 
 * 观察者模式 Observer 接口
 * 
 */
public interface DataObserver {
	public void onDataChanged(EventType type, Object data);
}
