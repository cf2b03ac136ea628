/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), a map renderer. Here it is a
 * plain View that holds its BaiduMap (overlays, camera, listeners) and draws nothing. The map
 * counts as loaded once the view is first attached to a window: the BaiduMap's
 * OnMapLoadedCallback is then called once, posted to the view's thread.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map;
	private boolean loaded;
	boolean paused;
	boolean destroyed;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(options.mapStatus != null ? options.mapStatus : new MapStatus.Builder().build());
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (!destroyed && map.mapLoadedCallback != null) {
						map.mapLoadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void onDestroy() {
		destroyed = true;
		map.clear();
	}
}
