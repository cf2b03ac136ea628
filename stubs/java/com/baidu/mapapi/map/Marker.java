/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): an icon at a point, made by
 * BaiduMap.addOverlay(MarkerOptions). It keeps what the options and the setters give.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class Marker extends Overlay {

	private LatLng position;
	private final String title;
	final ArrayList<BitmapDescriptor> icons;
	final float anchorX;
	final float anchorY;
	final int period;
	private float rotate;
	private boolean visible = true;
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		icons = options.icons;
		anchorX = options.anchorX;
		anchorY = options.anchorY;
		rotate = options.rotate;
		period = options.period;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	/** Tester's read: the degrees the icon is turned by. */
	public float getRotate() {
		return rotate;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
