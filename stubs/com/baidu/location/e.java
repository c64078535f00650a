// Stand-in for the location SDK's client (obfuscated name e): a request reports the device's last known
// location from LocationManager as a fix (type 61, address from Geocoder), or type 62 when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK client, which runs its own positioning, b() only reads the newest cached Android
 * fix on a new thread; d() and e() just toggle whether a() receives it.
 */
public class e {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<c> listeners = new CopyOnWriteArrayList<c>();
	private boolean started;

	public e(Context context) {
		this.context = context;
	}

	public void a(h option) {
	}

	public void b(c listener) {
		listeners.add(listener);
	}

	public void c(c listener) {
		listeners.remove(listener);
	}

	public boolean c() {
		return started;
	}

	public void d() {
		started = true;
	}

	public void e() {
		started = false;
	}

	public void b() {
		new Thread() {
			@Override
			public void run() {
				final BDLocation result = locate();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (started) {
							for (c listener : listeners) {
								listener.a(result);
							}
						}
					}
				});
			}
		}.start();
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		if (best == null) {
			return new BDLocation(62, null);
		}
		String address = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException ignored) {
		}
		return new BDLocation(61, address);
	}
}
