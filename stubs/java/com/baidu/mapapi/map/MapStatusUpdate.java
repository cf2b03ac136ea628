/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a camera move, made by
 * MapStatusUpdateFactory and applied by BaiduMap.animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

	private final LatLng target;
	/** NaN keeps the zoom. */
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
	}

	MapStatus apply(MapStatus current, float minZoom, float maxZoom) {
		if (bounds != null) {
			// The largest zoom at which the box fits width x height pixels, 256 pixels covering
			// 360 degrees at zoom 0.
			LatLng center = bounds.getCenter();
			double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
			double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
			double fit = Math.min(log2(width * 360.0 / (256 * lngSpan)), log2(height * 360.0 / (256 * latSpan)));
			float z = Double.isInfinite(fit) || Double.isNaN(fit) ? current.zoom : (float) fit;
			return new MapStatus(center, Math.max(minZoom, Math.min(maxZoom, z)));
		}
		float z = Float.isNaN(zoom) ? current.zoom : Math.max(minZoom, Math.min(maxZoom, zoom));
		return new MapStatus(target, z);
	}

	private static double log2(double x) {
		return Math.log(x) / Math.log(2);
	}
}
