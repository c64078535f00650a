/*
 * Starts PushService through the application context when the received action is boot completed.
 * Any other action is only logged.
 */
package com.sydazo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//boot
		Log.d("xh", "开机自动启动服务");
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Intent bootIntent = new Intent(context, PushService.class);  
            context.getApplicationContext().startService(bootIntent);
		}
	}

}
