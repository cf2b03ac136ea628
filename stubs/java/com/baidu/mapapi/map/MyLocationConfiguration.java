/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the map's
 * own location layer looks. The stand-in map keeps it; it draws no layer.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	final LocationMode mode;
	final boolean enableDirection;
	final BitmapDescriptor icon;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.icon = icon;
	}

	public enum LocationMode {
		NORMAL
	}
}
