/*
 * Static registry of observer groups, kept per type, with a cap on how many may exist at once.
 * register creates a MAIN_ACTIVITY group, makes it current and adds it to its type's set.
 * ObserverManager.removeGroup calls unregister to free the slot. Groups are compared by identity,
 * since equals is not overridden.
 */
package com.sydazo.android.framework.observer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 用于区分不同 Activity 使用 ObserverManager 时的分组管理
 * 
 */
public final class ObserverGroup {
	private static ObserverGroup current;
	/**
	 * 从集合中删除 ObserverGroup
	 */
	static void unregister(ObserverGroup group) {
		Set<ObserverGroup> groupSet = groups.get(group.type);
		if (groupSet != null) {
			groupSet.remove(group);
		}
	}
	/**
	 * 
	 * 创建 MAIN_ACTIVITY 类型的组并设为当前组，该类型的组数达到上限时抛出异常
	 * 
	 */
	public static ObserverGroup register() {
		ObserverGroup group = new ObserverGroup(
				ObserverGroupType.MAIN_ACTIVITY);
		// current is replaced before the limit check, so it points at the new group even when the
		// call then throws.
		ObserverGroup.current = group;
		int groupLimit = 2;
		if (groupSizes.get(group.type) != null) {
			groupLimit = groupSizes.get(group.type);
		}

		Set<ObserverGroup> groupSet = groups
				.get(group.type);
		if (groupSet == null) {
			groupSet = new HashSet<ObserverGroup>(2);
			groups.put(group.type,
					groupSet);
		}

		// With groupSizes empty the limit is 2: two registrations succeed, and a third throws
		// until one group is removed.
		if (groupSet.size() >= groupLimit) {
			throw new IllegalArgumentException(
					"repeat register, group = " + group.type);
		}

		groupSet.add(group);

		return ObserverGroup.current;
	}

	public static ObserverGroup getCurrent() {
		return ObserverGroup.current;
	}

	/**
	 * 一个 ObserverGroup type 最多有多少个 ObserverGroup，可能使用不同的限定个数。
	 * 默认为 2；
	 */
	private static Map<ObserverGroupType, Integer> groupSizes = new HashMap<ObserverGroupType, Integer>();

	private static Map<ObserverGroupType, Set<ObserverGroup>> groups = new HashMap<ObserverGroupType, Set<ObserverGroup>>();
	
	private ObserverGroupType type;

	private ObserverGroup(ObserverGroupType type) {
		this.type = type;
	}

}
