/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): a thing drawn on a BaiduMap.
 * remove() takes it off the map it was added to.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
