package com.sydazo.android.common;

import java.util.List;

/**
 * List工具类
 */
public final class ListUtils {
	/**
	 * 合并两个List，先remove另一个List再合并
	 * 
	 * @param source
	 *            源List
	 * @param target
	 *            目标List
	 * @return 返回合并后的List
	 */
	public static <T> List<T> merge(List<T> source, List<T> target) {
		// If target is null, source itself is returned. Otherwise target is changed in place.
		// Example: target [a,b,c] with source [b,d] gives [a,c,b,d].
		if (target == null || source == null) {
			if (target == null) {
				target = source;
			}
		} else {
			target.removeAll(source);
			target.addAll(source);
		}
		return target;
	}
}
