package com.pelnevia.gqm.gqmap.loader;

import Android.Navi.INavi;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;
import Android.Navi.Public.JNIRoute;
import Android.Navi.Public.JNIRouteItem;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.model.RouteStepList;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

import java.util.List;

/**
 * 路径规划
 * execute(NaviMapView, type) answers GET_ROUTE_PLAN_ACTION: the engine plans the whole route
 * (type 0 start to end, 1 from the start point or else the current position, 2 after start and
 * end were swapped), the route items become RouteState.planStore and NaviMapView.getRoutePlan
 * shows them. execute(BaiduMap, from, to, start, end) searches the walking route of one outdoor
 * step and broadcasts GET_ROUTE_PLAN_OK_ACTION (with RouteState.walkingResult set) or
 * GET_ROUTE_PLAN_ERROR_ACTION.
 */
public class RoutePlanTask extends AsyncTask {
	/**
	 * RoutePlanListener stores the walking result here and notifies lock.
	 */
	public final Object lock = new Object();
	public WalkingRouteResult result;
	/**
	 * Set when a newer plan replaces this one; its result is then dropped.
	 */
	public boolean stopped = false;

	private static final long SEARCH_TIMEOUT = 15000;
	private NaviMapView mapView;
	private PlaceInfo start, end;

	@Override
	protected Object doInBackground(Object... params) {
		if (params[0] instanceof NaviMapView) {
			mapView = (NaviMapView) params[0];
			return planRoute((Integer) params[1]);
		}
		start = (PlaceInfo) params[3];
		end = (PlaceInfo) params[4];
		return searchWalkingRoute((LatLng) params[1], (LatLng) params[2]);
	}

	private RouteStepList planRoute(int type) {
		RouteStepList plan = new RouteStepList();
		PlaceInfo origin = RouteState.startPoint;
		if (origin == null && type == 1) {
			origin = currentPlace();
		}
		if (origin == null || RouteState.endPoint == null) {
			return plan;
		}
		INavi.SetStart(RouteState.planIndex, origin.getNode());
		INavi.SetDest(RouteState.planIndex, RouteState.endPoint.getNode());
		INavi.RoutePlan(RouteState.planIndex);
		JNIRoute route = INavi.GetRouteInfo(RouteState.planIndex);
		if (route == null) {
			return plan;
		}
		// One step per route item: the first starts at the origin, the last ends at the end
		// point, the others at the nodes the item names. label is the building db, mode the floor.
		int count = route.itemList.size();
		for (int i = 0; i < count; i++) {
			JNIRouteItem item = route.itemList.get(i);
			plan.addStep(item.iRouteType,
					i == 0 ? origin : placeOf(item, item.uiStartNodeId, false),
					i == count - 1 ? RouteState.endPoint : placeOf(item, item.uiDestNodeId, true),
					item.strBuilding, item.nFloor);
		}
		return plan;
	}

	/**
	 * The current position as a nameless start: the indoor node when one is known, else the last
	 * fix (Double.MIN_VALUE marks a failed fix).
	 */
	private PlaceInfo currentPlace() {
		JNINode node = RouteState.routeCache.getNode();
		BDLocation location = RouteState.routeCache.getLocation();
		PlaceInfo place = new PlaceInfo();
		place.setNodeId(-1);
		place.setName("");
		place.setAddress("");
		if (node == null) {
			if (location == null || location.getLatitude() == Double.MIN_VALUE) {
				return null;
			}
			node = new JNINode();
			node.coord = new JNICoord(-1, -1);
			node.outdoorCoord = new JNICoord((int) (location.getLongitude() * 3686400.0),
					(int) (location.getLatitude() * 3686400.0));
			node.nNodeID = -1;
			node.sLevel = 127;
			node.strSqlite = "";
			place.setKind(1);
		}
		place.setNode(node);
		setLatLng(place, node.outdoorCoord);
		return place;
	}

	private PlaceInfo placeOf(JNIRouteItem item, int nodeId, boolean last) {
		JNIPOIInfo poi = INavi.QueryNodeByID(RouteState.planIndex, item.strBuilding, nodeId);
		PlaceInfo place = new PlaceInfo();
		place.setKind(item.iRouteType == 1 ? 1 : 0);
		place.setNodeId(poi.uiNodeID);
		place.setName(poi.strName);
		place.setAddress(poi.strAddress);
		place.setLevel(poi.uiShopType);
		JNINode node = new JNINode();
		node.coord = poi.indoorCoord;
		node.outdoorCoord = poi.outdoorCoord;
		node.nNodeID = poi.uiNodeID;
		node.sLevel = poi.sLevel;
		node.strSqlite = poi.strSqlite;
		place.setNode(node);
		// An outdoor item's points are outdoor coordinates: its ends are the step's ends.
		JNICoord outdoor = poi.outdoorCoord;
		if (item.iRouteType == 1 && item.arrayPt != null && item.arrayPt.coordList.size() > 0) {
			List<JNICoord> points = item.arrayPt.coordList;
			outdoor = points.get(last ? points.size() - 1 : 0);
		}
		setLatLng(place, outdoor);
		return place;
	}

	private static void setLatLng(PlaceInfo place, JNICoord outdoor) {
		if (outdoor != null) {
			place.setLatitude(outdoor.nYLatitude / 3686400.0);
			place.setLongitude(outdoor.nXLongitude / 3686400.0);
		}
	}

	private WalkingRouteResult searchWalkingRoute(LatLng from, LatLng to) {
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(new RoutePlanListener(this));
		try {
			// The lock is held from the search until the wait, so the listener's notify cannot
			// come in between; an answer given before the wait is seen in result.
			synchronized (lock) {
				search.walkingSearch(new WalkingRoutePlanOption()
						.from(PlanNode.withLocation(from)).to(PlanNode.withLocation(to)));
				if (result == null) {
					lock.wait(SEARCH_TIMEOUT);
				}
			}
		} catch (InterruptedException e) {
			// cancel(true)
		} finally {
			search.destroy();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object o) {
		if (stopped) {
			return;
		}
		if (mapView != null) {
			RouteState.planStore = (RouteStepList) o;
			RouteState.walkingResult = null;
			// getRoutePlan shows the steps, or its error toast for an empty plan.
			mapView.getRoutePlan();
			if (RouteState.planStore.getSteps().size() == 0) {
				broadcast(new Intent("GET_ROUTE_PLAN_ERROR_ACTION"));
			}
		} else if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			RouteState.walkingResult = result;
			// Same extras as NaviMapView.getRoutePlan sends for a route without outdoor steps.
			Intent intent = new Intent("GET_ROUTE_PLAN_OK_ACTION");
			intent.putExtra("startId", start != null ? start.getNodeId() : -1);
			intent.putExtra("startName", start != null ? start.getName() : "我的位置");
			intent.putExtra("endId", end.getNodeId());
			intent.putExtra("endName", end.getName());
			broadcast(intent);
		} else {
			broadcast(new Intent("GET_ROUTE_PLAN_ERROR_ACTION"));
		}
	}

	private static void broadcast(Intent intent) {
		LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(intent);
	}
}
