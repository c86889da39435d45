/*
 * Stand-in for AMap's geocoding service (com.amap.api.services.geocoder.GeocodeSearch): looks
 * place names up in a small gazetteer, a JSON array of {name, city, citycode, address, lat, lng}
 * read from the file named by system property "stub.gazetteer" (default
 * stubs/sdk-data/gazetteer.json, relative to the working directory).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	private static final String TAG = "GeocodeSearch";
	/** rCode when the gazetteer cannot be read. */
	private static final int CODE_ERROR = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the places whose name contains the query's name, or is contained in it, within the
	 * query's city when it has one (a city name such as 上海 or 上海市, or a city code such as
	 * 021). The listener gets the result on the main thread with rCode 0; no match gives an empty
	 * list.
	 */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		// Unlike AMap, which searches off the caller's thread, this reads and scans the gazetteer
		// on the caller's thread; only the listener call is posted.
		GeocodeResult result = null;
		int rCode;
		try {
			result = new GeocodeResult(find(query));
			rCode = 0;
		} catch (Exception e) {
			Log.e(TAG, "gazetteer unreadable: " + e);
			rCode = CODE_ERROR;
		}
		final GeocodeResult r = result;
		final int code = rCode;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(r, code);
				}
			}
		});
	}

	private static List<GeocodeAddress> find(GeocodeQuery query) throws Exception {
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		JSONArray places = JSON.parseArray(new String(Files.readAllBytes(new File(
				System.getProperty("stub.gazetteer", "stubs/sdk-data/gazetteer.json")).toPath()),
				StandardCharsets.UTF_8));
		String name = query == null || query.getLocationName() == null ? "" : query.getLocationName().trim();
		if (name.length() == 0) {
			return found;
		}
		String city = query.getCity() == null ? "" : query.getCity().trim();
		for (int i = 0; i < places.size(); i++) {
			JSONObject place = places.getJSONObject(i);
			String placeName = place.getString("name");
			String placeCity = place.getString("city");
			if (!placeName.contains(name) && !name.contains(placeName)) {
				continue;
			}
			if (city.length() > 0 && !city.equals(place.getString("citycode"))
					&& !placeCity.startsWith(city) && !city.startsWith(placeCity)) {
				continue;
			}
			found.add(new GeocodeAddress(place.getString("address"), placeCity, new LatLonPoint(
					place.getDoubleValue("lat"), place.getDoubleValue("lng"))));
		}
		return found;
	}

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}
}
