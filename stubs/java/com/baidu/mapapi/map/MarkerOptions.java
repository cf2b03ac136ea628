/*
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): the settings of a new
 * Marker. The stand-in map does not animate; it keeps the animation type.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * create() passes these settings, sharing the icons list, to a new Marker.
 */
public class MarkerOptions extends OverlayOptions {

	LatLng position;
	ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	String title;
	float anchorX = 0.5f;
	float anchorY = 1f;
	MarkerAnimateType animateType = MarkerAnimateType.none;
	float rotate;
	int zIndex;
	int period = 20;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * A null icon is kept here, while the SDK throws.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		icons = new ArrayList<BitmapDescriptor>();
		icons.add(icon);
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions anchor(float x, float y) {
		anchorX = x;
		anchorY = y;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		animateType = type;
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	@Override
	Overlay create() {
		return new Marker(this);
	}

	public enum MarkerAnimateType {
		none
	}
}
