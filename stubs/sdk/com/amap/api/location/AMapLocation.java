/* Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): a Location with city, city code and address. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;
	private final String cityCode;
	private final String address;

	AMapLocation(String provider, double latitude, double longitude, String city, String cityCode, String address) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.cityCode = cityCode;
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}
}
