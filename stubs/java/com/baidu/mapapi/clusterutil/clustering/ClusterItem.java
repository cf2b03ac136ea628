/*
 * Stand-in for ClusterItem of the Baidu map's marker-clustering helper
 * (com.baidu.mapapi.clusterutil.clustering, with the app's getBundle): one item a
 * ClusterManager shows as a marker.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();

	BitmapDescriptor getBitmapDescriptor();

	Bundle getBundle();
}
