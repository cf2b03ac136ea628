/*
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener (com.baidu.mapapi.search.route):
 * the answers of a route search. It holds exactly the methods the app implements.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
