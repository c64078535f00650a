/*
 * Bound service whose LocalBinder hands clients in the same process the service instance itself.
 * onCreate raises the priority of the thread it runs on, which is the main thread. Start requests
 * return START_NOT_STICKY, so the system does not recreate the service after killing it.
 */
package com.sydazo.android.framework.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BaseService extends Service {
	private final LocalBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		return Service.START_NOT_STICKY;
	}

	public final class LocalBinder extends Binder {
		public LocalBinder() {
		}

		public BaseService getService() {
			return BaseService.this;
		}
	}

}
