/*
 * Stand-in for the Baidu map SDK's WalkingRouteLine (com.baidu.mapapi.search.route): one walking
 * route, step by step; each step's way points form a list the caller may change.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {

	private final List<WalkingStep> steps = new ArrayList<WalkingStep>();

	public List<WalkingStep> getAllStep() {
		return steps;
	}

	public static class WalkingStep {

		private final List<LatLng> wayPoints = new ArrayList<LatLng>();

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
