/*
 * Stand-in for AMap's location device (com.amap.api.location.LocationManagerProxy): the device
 * stands still at one position, read from Java system properties (defaults in Shanghai):
 * stub.location.lat, stub.location.lng, stub.location.city, stub.location.cityCode,
 * stub.location.address. Each listener that registers gets that fix once, posted to the main
 * thread; asking again while registered brings nothing new, as the position never changes.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/**
	 * Has no effect in this stub; AMap's proxy uses it to allow GPS.
	 */
	public void setGpsEnable(boolean enable) {
	}

	/**
	 * minTime and minDistance are ignored here; AMap uses them to space repeated updates.
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Removed before the fix came: nothing to deliver.
				if (listeners.contains(listener)) {
					listener.onLocationChanged(currentFix(provider));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private static AMapLocation currentFix(String provider) {
		double lat = Double.parseDouble(System.getProperty("stub.location.lat", "31.2335"));
		double lng = Double.parseDouble(System.getProperty("stub.location.lng", "121.473083"));
		return new AMapLocation(provider, lat, lng,
				System.getProperty("stub.location.city", "上海市"),
				System.getProperty("stub.location.cityCode", "021"),
				System.getProperty("stub.location.address", "上海市黄浦区人民大道200号"));
	}
}
