/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): makes camera
 * moves to a point, to a point and zoom, or to fit a box in width x height pixels.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN, null, 0, 0);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(target, zoom, null, 0, 0);
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		return new MapStatusUpdate(null, Float.NaN, bounds, width, height);
	}
}
