/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a device location
 * service. There is no positioning here: each fix is built from settings, read anew for every
 * fix (system properties):
 *   gqm.lat, gqm.lng  latitude and longitude in degrees (default 39.915, 116.404 when absent);
 *                     gqm.lat=none gives a failed fix (latitude and longitude Double.MIN_VALUE);
 *   gqm.city          the city name of the fix (none when absent).
 * After start() the registered listeners get a fix on the main looper at once, then every scan
 * span of the option (a span under 1000 ms means a single fix), until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private BDLocation last;
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			last = fromSettings();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(last);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/** The last fix delivered; before the first one, the fix the settings give now. */
	public BDLocation getLastKnownLocation() {
		return last != null ? last : fromSettings();
	}

	static BDLocation fromSettings() {
		BDLocation location = new BDLocation();
		String lat = System.getProperty("gqm.lat", "39.915");
		if (!"none".equals(lat)) {
			location.latitude = Double.parseDouble(lat);
			location.longitude = Double.parseDouble(System.getProperty("gqm.lng", "116.404"));
		}
		location.city = System.getProperty("gqm.city");
		return location;
	}
}
