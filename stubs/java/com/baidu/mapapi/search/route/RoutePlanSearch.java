/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch (com.baidu.mapapi.search.route), an online
 * route search. There is no route service or street data here: a walking search answers from
 * the two points it is given, with one route of one step that goes straight from the start to
 * the end. The answer reaches the listener at once, on the calling thread.
 */
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
		step.getWayPoints().add(option.from.location);
		step.getWayPoints().add(option.to.location);
		WalkingRouteLine line = new WalkingRouteLine();
		line.getAllStep().add(step);
		WalkingRouteResult result = new WalkingRouteResult();
		result.getRouteLines().add(line);
		if (listener != null) {
			listener.onGetWalkingRouteResult(result);
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
