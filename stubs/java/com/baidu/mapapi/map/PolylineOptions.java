/*
 * Stand-in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map): the settings of a new
 * Polyline.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * create() passes these settings, sharing the lists, to a new Polyline.
 */
public class PolylineOptions extends OverlayOptions {

	List<LatLng> points;
	int width = 5;
	int color = 0xff000000;
	boolean dottedLine;
	List<BitmapDescriptor> textures;
	List<Integer> textureIndex;
	int zIndex;

	/**
	 * A null list or one with fewer than two points is kept here, while the SDK throws.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions dottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
		this.textures = textures;
		return this;
	}

	public PolylineOptions textureIndex(List<Integer> textureIndex) {
		this.textureIndex = textureIndex;
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay create() {
		return new Polyline(this);
	}
}
