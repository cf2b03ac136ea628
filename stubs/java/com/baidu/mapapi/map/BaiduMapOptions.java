/*
 * Stand-in for the Baidu map SDK's BaiduMapOptions (com.baidu.mapapi.map): the start camera and
 * gesture switches of a new MapView. The stand-in map has no gestures; it keeps the switches.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	MapStatus mapStatus;
	boolean zoomControlsEnabled = true;
	boolean rotateGesturesEnabled = true;
	boolean overlookingGesturesEnabled = true;

	public BaiduMapOptions mapStatus(MapStatus status) {
		mapStatus = status;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}

	public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
		return this;
	}

	public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
		return this;
	}
}
