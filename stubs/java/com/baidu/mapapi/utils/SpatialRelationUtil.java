/*
 * Stand-in for the Baidu map SDK's SpatialRelationUtil (com.baidu.mapapi.utils): whether a point
 * lies inside a polygon (even-odd ray casting over latitude and longitude).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

	public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
		boolean inside = false;
		int n = polygon.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			LatLng a = polygon.get(i);
			LatLng b = polygon.get(j);
			if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
					&& point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
							/ (b.latitude - a.latitude) + a.longitude) {
				inside = !inside;
			}
		}
		return inside;
	}
}
