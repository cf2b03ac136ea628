/*
 * Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map): a line through points, made by
 * BaiduMap.addOverlay(PolylineOptions). It keeps what the options give.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

	final List<LatLng> points;
	final int width;
	final int color;
	final boolean dottedLine;
	final List<BitmapDescriptor> textures;
	final List<Integer> textureIndex;

	Polyline(PolylineOptions options) {
		points = options.points;
		width = options.width;
		color = options.color;
		dottedLine = options.dottedLine;
		textures = options.textures;
		textureIndex = options.textureIndex;
		zIndex = options.zIndex;
	}
}
