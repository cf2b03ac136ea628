/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): what BaiduMap.addOverlay
 * takes; each kind makes its own Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
