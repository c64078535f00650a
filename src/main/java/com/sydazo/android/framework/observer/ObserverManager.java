/*
 * Singleton event bus that keeps, per EventType, a set of entries pairing an observer with an
 * optional group. removeGroup drops every observer added under a group at once and also releases
 * the group's registration. removeObserver drops one observer across every type. Sets stay in the
 * map once created, even when they are emptied.
 */
package com.sydazo.android.framework.observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ObserverManager {
	private static ObserverManager instance = new ObserverManager();

	private Map<EventType, Set<ObserverEntry>> observers = new HashMap<EventType, Set<ObserverEntry>>();

	private Map<String, Integer> groupLimits = new HashMap<String, Integer>();
	private Map<String, Set<DataObserver>> observersByClass = new HashMap<String, Set<DataObserver>>();

	/**
	 * Pairs an observer with the group it was added under. Without equals or hashCode, the HashSet
	 * treats every entry as distinct.
	 */
	private final class ObserverEntry {
		private DataObserver observer;
		private ObserverGroup group;

		private ObserverEntry(DataObserver observer, ObserverGroup group) {
			this.observer = observer;
			this.group = group;
		}
	}

	private ObserverManager() {
	}

	public static ObserverManager getInstance() {
		return instance;
	}

	/**
	 * 
	 * 向 ObserverManager 注册数据观察者，按 EventType 分类保存。
	 * 
	 * 同一个 DataObserver 在同一 EventType 下只注册一次。
	 * 
	 */
	public void addObserver(EventType type, DataObserver observer) {
		addObserver(type, observer, null);
	}

	public void addObserver(EventType type, DataObserver observer,
			ObserverGroup group) {
		Set<ObserverEntry> subObservers = observers.get(type);
		if (subObservers == null) {
			subObservers = new HashSet<ObserverEntry>();
			observers.put(type, subObservers);
		}

		// Entries differ by identity, so a duplicate observer can only be found by scanning for
		// it. If one is found, the earlier entry and its group are kept, even when a different
		// group is passed now.
		boolean isExist = false;
		Iterator<ObserverEntry> iter = subObservers.iterator();
		while (iter.hasNext()) {
			ObserverEntry item = iter.next();
			if (item.observer == observer) {
				isExist = true;
				break;
			}
		}

		// 同一观察者不重复添加
		if (!isExist) {
			subObservers.add(new ObserverEntry(observer, group));
		}
	}

	public void notifyObservers(EventType type) {
		notifyObservers(type, null);
	}

	/**
	 * 
	 * 通知注册在该 EventType 下的所有观察者数据已更新
	 * 
	 */
	public void notifyObservers(EventType type, Object data) {
		Set<ObserverEntry> subObservers = observers.get(type);
		if (subObservers != null) {
			// Iterates a copy so an observer may add or remove registrations inside onDataChanged
			// without a ConcurrentModificationException. Call order follows HashSet order and is
			// unspecified.
			Iterator<ObserverEntry> iter = new ArrayList<ObserverEntry>(subObservers).iterator();
			while (iter.hasNext()) {
				ObserverEntry item = iter.next();
				item.observer.onDataChanged(type, data);
			}
		}
	}

	/**
	 * 
	 * 由 Activity 生命周期触发
	 * 
	 */
	public void removeGroup(ObserverGroup group) {
		// group must not be null, because ObserverGroup.unregister reads group.type. Entries added
		// without a group are never removed here.
		Collection<Set<ObserverEntry>> observerSets = ObserverManager
				.getInstance().observers.values();
		Iterator<Set<ObserverEntry>> setIter = observerSets.iterator();
		while (setIter.hasNext()) {
			Set<ObserverEntry> entries = setIter.next();
			Iterator<ObserverEntry> iter = entries.iterator();
			while (iter.hasNext()) {
				ObserverEntry item = iter.next();
				if (group == item.group) {
					iter.remove();
				}
			}
		}
		ObserverGroup.unregister(group);
	}

	/**
	 * 
	 * 移除该观察者在所有 EventType 下的注册
	 * 
	 */
	public void removeObserver(DataObserver observer) {
		Collection<Set<ObserverEntry>> observerSets = ObserverManager
				.getInstance().observers.values();
		Iterator<Set<ObserverEntry>> setIter = observerSets.iterator();
		while (setIter.hasNext()) {
			Set<ObserverEntry> entries = setIter.next();
			Iterator<ObserverEntry> iter = entries.iterator();
			while (iter.hasNext()) {
				ObserverEntry item = iter.next();
				if (observer == item.observer) {
					iter.remove();
				}
			}
		}

		// Also removes the observer from observersByClass, which is keyed by its class name, when
		// a set exists for that name.
		String name = observer.getClass().getName();
		Set<DataObserver> classObservers = observersByClass.get(name);
		if (classObservers != null) {
			classObservers.remove(observer);
		}
	}

}
