/*
 * Builds a location client on the application context and configures it once in the constructor.
 * requestLocation hands a caller's listener to the client, and stop later passes that same
 * listener back.
 */
package com.sydazo.android.framework.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.c;
import com.baidu.location.e;
import com.baidu.location.h;

public final class LocationHelper {
	public static String address;

	private e client;
	private boolean autoLocate = false;
	
	/**
	 * The default listener keeps the latest non-null fix from a, and whatever b delivers, in
	 * lastLocation.
	 */
	private c listener = new c() {
		@Override
		public void a(BDLocation location) {
			if (location != null) {
				lastLocation = location;
			}
		}

		@Override
		public void b(BDLocation poiLocation) {
			lastLocation = poiLocation;
		}
	};

	private BDLocation lastLocation;

	public LocationHelper(Context context) {
		// The application context is used so the client does not hold on to an activity.
		client = new e(context
				.getApplicationContext());

		h option = new h();
		option.a(h.a_2.Hight_Accuracy);
		option.a("gcj02");// 设置坐标类型
		option.b();
		option.d();
		option.a(true);
		
		
		option.a();
		client.a(option);
	}

	public void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}

	public boolean getAutoLocate() {
		return autoLocate;
	}

	public void requestLocation(c listener) {
		// The listener is stored first so that stop hands the client the same object that was
		// registered here.
		this.listener = listener;
		client.b(listener);
		if (!client.c()) {
			client.d();
		}
		client.b();
	}

	public void stop() {
		client.e();
		client.c(listener);
	}
}
