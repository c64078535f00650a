/*
 * Application base that stores itself as the static instance and initialises the framework helpers
 * in a fixed order at process start. On low memory it empties DataCache and the in-memory part of
 * CacheManager's cache.
 */
package com.sydazo.android.framework.base;

import android.app.Application;

import com.sydazo.android.framework.StorageUtils;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.CacheManager;
import com.sydazo.android.framework.device.ScreenUtils;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.prefs.PreferenceUtils;
import com.sydazo.android.sdk.core.crash.CrashReporter;
import com.sydazo.android.sdk.lib.common.DeviceInfo;
import com.sydazo.android.sdk.lib.common.SdkInitializer;

public abstract class BaseApplication extends Application {
	protected static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;

		DeviceInfo.init(this);
		ScreenUtils.init(this);
		ToastUtils.init(this);

		// Runs after DeviceInfo.init, because the DNS thread it starts reads
		// DeviceInfo.ServerConfig.
		StorageUtils.init(this);

		DataCache.init();
		CacheManager.init();

		SdkInitializer.init(DeviceInfo.ServerConfig.getDefault());

		PreferenceUtils.init(this);	
		
		// 全局异常处理
		CrashReporter.init(this, "com.sydazo.android.ExceptionSend");
	}	


	@Override
	public void onLowMemory() {
		super.onLowMemory();

		DataCache.clearAll();
		CacheManager.getCache().clearMemory();
	}
}
