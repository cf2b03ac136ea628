/*
 * Stand-in for WalkingRouteOverlay of the Baidu map's overlay helper (com.baidu.mapapi.overlayutil):
 * holds a walking route for a map. The app draws the route's lines itself and never asks this
 * overlay to add anything, so it owns no marker and a marker click given to it is not handled
 * (false).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	final BaiduMap map;
	WalkingRouteLine route;

	public WalkingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(WalkingRouteLine route) {
		this.route = route;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
