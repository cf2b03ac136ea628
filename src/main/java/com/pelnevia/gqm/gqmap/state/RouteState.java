/*
 * Holds shared mutable static state for outdoor route planning and the indoor map: endpoints and
 * their names, route point lists, the walking search result and overlay, plan and tab selection,
 * and floor and page indices. Other classes read and write these fields directly. clearRouteCache
 * drops only the start and end places, the last coordinates and the walking result and overlay.
 * resetAll also puts names, flags, indices, lat/lng pairs, point lists and the building list back
 * to their initial values.
 */
package com.pelnevia.gqm.gqmap.state;

import Android.Navi.Public.JNIListBuildingInfo;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelnevia.gqm.gqmap.model.LocationState;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.model.RouteStepList;
import com.pelnevia.gqm.loc.wifi.WifiLocateTask;

import java.util.ArrayList;

public class RouteState {
	// 地图
	public static int planIndex = -1;
	public static int selectedPlan = -1;
	public static String startName = "";
	public static ArrayList<ArrayList<LatLng>> routePoints;
	public static ArrayList<ArrayList<LatLng>> segmentPoints;
	public static String endName = "";
	public static PlaceInfo startPoint, endPoint;
	public static LatLng startLatLng = null, endLatLng = null;
	public static WalkingRouteOverlay walkingOverlay = null;
	public static WalkingRouteResult walkingResult = null;
	public static RouteStepList planStore;
	public static LocationState routeCache = new LocationState();
	public static SparseArray<Integer> indexMap = new SparseArray<Integer>();
	/**
	 * -1 for both means no coordinate has been recorded; clearRouteCache sets that value again.
	 */
	public static double lastLatitude = -1, lastLongitude = -1;
	public static boolean firstFix = true;
	public static int zoomLevel = 1;
	public static int planType = 0;
	public static PlaceInfo currentPoint = null;
	public static String currentName = "";
	
	public static WifiLocateTask locationHelper;

	// 室内地图
	public static JNIListBuildingInfo buildingList = null;
	public static int floorIndex = -1;
	/**
	 * RoutePlanAdapter rows and RoutePlanView tabs compare their position with this index to pick
	 * the highlighted one, so -1 highlights none.
	 */
	public static int selectedItem = -1;
	public static int indoorState = 0;
	public static String searchKeyword;
	public static String extraName;
	public static boolean isIndoor = false;
	
	public static int pageIndex = 0;

	public static Bitmap markerBitmap = null;
	
	public static boolean isNavigating = false;

	/**
	 * Names, lat/lng pairs and selection indices are left as they are; resetAll covers those.
	 */
	public static void clearRouteCache() { // 清理路线缓存。
		lastLatitude = -1;
		lastLongitude = -1;
		startPoint = null;
		endPoint = null;
		walkingOverlay = null;
		walkingResult = null;
	}

	/**
	 * planIndex, selectedPlan, selectedItem, planStore, routeCache, indexMap, indoorState,
	 * isIndoor, isNavigating, markerBitmap, searchKeyword and extraName keep their values across
	 * this reset.
	 */
	public static void resetAll() {
		clearRouteCache();
		startName = "";
		endName = "";
		firstFix = true;
		zoomLevel = 1;
		planType = 0;
		currentPoint = null;
		currentName = "";
		floorIndex = -1;
		startLatLng = null;
		endLatLng = null;
		pageIndex = 0;
		routePoints = null;
		segmentPoints = null;
		buildingList = null;
	}

}
