/*
 * Cluster item for the map's clustering utility that returns the position, icon and extra bundle
 * given to its constructor; all of them are final and set once at construction.
 */
package com.pelnevia.gqm.gqmap.view;

import android.os.Bundle;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public class MarkerClusterItem implements ClusterItem {
	final NaviMapView mapView;
	private final LatLng position;

	private final BitmapDescriptor icon;
	private final Bundle extras;

	public MarkerClusterItem(NaviMapView _mapView, LatLng lat, BitmapDescriptor bim, Bundle bundle) {
		mapView = _mapView;
		position = lat;
		icon = bim;
		extras = bundle;
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public BitmapDescriptor getBitmapDescriptor() {
		return icon;
	}

	@Override
	public Bundle getBundle() {
		return extras;
	}
}
