/*
 * Holds one ImageCache opened on the image cache directory by init; getCache returns null until
 * init succeeds, and a failed open is rethrown as IllegalStateException.
 */
package com.sydazo.android.framework.device;

import com.sydazo.android.framework.StorageUtils;
import com.sydazo.android.sdk.core.image.ImageCache;

public final class CacheManager {

	private static ImageCache cache;

	public static void init() {
		try {
			cache = ImageCache.init(StorageUtils.getImageCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("CacheUtils init error !");
		}
	}

	public static ImageCache getCache() {
		return cache;
	}

}
