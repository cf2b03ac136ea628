/*
 * Stand-in for ClusterManager of the Baidu map's marker-clustering helper
 * (com.baidu.mapapi.clusterutil.clustering). initCluster() puts one marker per item on the map,
 * with the item's position, icon and bundle (as the marker's extra info), in place of the markers
 * it put there before. Items are not merged into groups.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> {

	private final BaiduMap map;
	private final List<T> items = new ArrayList<T>();
	private final List<Marker> markers = new ArrayList<Marker>();

	public ClusterManager(Context context, BaiduMap map) {
		this.map = map;
	}

	public void addItems(Collection<T> items) {
		this.items.addAll(items);
	}

	public void initCluster() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		for (T item : items) {
			Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
					.icon(item.getBitmapDescriptor()));
			marker.setExtraInfo(item.getBundle());
			markers.add(marker);
		}
	}
}
