/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix. A
 * latitude of Double.MIN_VALUE marks a failed fix, as the app reads it.
 */
package com.baidu.location;

public class BDLocation {

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String city;

	BDLocation() {
	}

	public BDLocation(BDLocation other) {
		latitude = other.latitude;
		longitude = other.longitude;
		city = other.city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
