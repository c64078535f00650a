/*
 * Checks that ObserverManager's singleton tells every LOGOUT observer, even when each one removes
 * itself inside its callback, and tells removed observers nothing afterwards.
 */
package com.sydazo.android.framework.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObserverManagerTest {
	@Test
	public void observersThatLeaveWhileToldDoNotStopTheOthers() {
		ObserverManager manager = ObserverManager.getInstance();
		int[] told = new int[1];
		for (int i = 0; i < 2; i++) {
			manager.addObserver(EventType.LOGOUT, new DataObserver() {
				public void onDataChanged(EventType type, Object data) {
					told[0]++;
					manager.removeObserver(this);
				}
			});
		}
		manager.notifyObservers(EventType.LOGOUT);
		manager.notifyObservers(EventType.LOGOUT);
		// Each observer is told once on the first notify and none is told on the second: 1 + 1 + 0
		// = 2.
		assertEquals(2, told[0]);
	}
}
