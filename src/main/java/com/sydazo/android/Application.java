/*
 * Seeds the "application_type" preference with 0, calls AppAccountManager.readImei with the base
 * context, then starts PushService so polling begins with the app.
 */
package com.sydazo.android;

import android.content.Intent;

import com.sydazo.android.framework.base.BaseApplication;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.prefs.PreferenceUtils;

public class Application extends BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Only writes when the key is absent, so a stored value survives later starts.
		if (!PreferenceUtils.hasKey("application_type")) {
			PreferenceUtils.edit().putInt("application_type", 0).apply();
		}
		
		AppAccountManager.readImei(getBaseContext());
		
		Intent notifyService = new Intent(this, PushService.class);
		startService(notifyService);
	}
	
}
