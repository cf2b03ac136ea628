/*
 * Stand-in for the map-status listener of the Baidu map's marker-clustering helper
 * (com.baidu.mapapi.clusterutil.clustering): after each camera move it lays out the markers of
 * its ClusterManagers again.
 */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.List;

public class ClustersMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

	private final List<ClusterManager<?>> managers;

	public ClustersMapStatusChangeListener(List<ClusterManager<?>> managers) {
		this.managers = managers;
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		for (ClusterManager<?> manager : managers) {
			manager.initCluster();
		}
	}
}
