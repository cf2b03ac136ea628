/*
 * Handles the Baidu map SDK's map, marker, POI-search and location callbacks by acting on the
 * attached NaviMapView page and the shared static RouteState. Taps on the map, map POIs, markers
 * and the my-location icon cancel the page's pending location-DB task where needed, start a
 * building or POI lookup, and remove the page's service markers. A POI search result leads to a
 * detail search, and the detail is posted to the page's handler as a PlaceInfo. Location fixes are
 * throttled and move the my-position marker; once a route map is loaded, each fix becomes a
 * JNILocation that NaviPositionTask hands to the navigation engine on a new thread. attachPage or
 * setPage must run first, since most handlers use page without a null check.
 */
package com.pelnevia.gqm.gqmap.view.mapevent;

import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;

import android.os.Message;
import android.view.MotionEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;
import com.pelnevia.gqm.gqmap.view.RoutePlanView;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地图自身触发的事件监听处理器
 * <p/>
 * 根据具体需求，处理相应事件的具体逻辑
 */
public class MapEventListener implements BDLocationListener, OnMapClickListener,
        OnMapLoadedCallback, OnMapLongClickListener, OnMapTouchListener,
        OnMarkerClickListener, OnMyLocationClickListener,
        OnGetPoiSearchResultListener {

    /**
     * PageRefreshTask reads this field directly through its owner reference.
     */
    NaviMapView page;
    private MapView mapView;
    /**
     * Time in milliseconds of the last fix that passed the throttle; it starts at 0, so the first
     * fix is never skipped.
     */
    private long lastLocationTime;
    /**
     * Last tapped map POI or route start/end marker position; onGetPoiDetailResult places the
     * received detail here and ignores the result while it is null.
     */
    private LatLng selectedPos;
    private boolean enabled = false;
    private ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();


    /**
     * After this, the icon list is null until attachPage builds it again.
     */
    public void recycleIcons() {
        if (markerIcons != null) {
            for (BitmapDescriptor markerIcon : markerIcons) {
                markerIcon.recycle();
            }
            markerIcons.clear();
        }
        markerIcons = null;
    }


    public void setPage(NaviMapView page) {
        this.page = page;
        this.mapView = page.getmMapView();
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    //根据页面
    public void attachPage(NaviMapView page) {
        this.page = page;
        if (this.page != null) {
            this.mapView = page.getmMapView();
            // The list is rebuilt only when it was recycled (null) or is empty, so repeated
            // attaches add no duplicate frames.
            if (markerIcons == null
                    || markerIcons.size() == 0) {
                markerIcons = new ArrayList<BitmapDescriptor>();
                markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.ver4_locate_circle_point));
            }

        }
    }


    /**
     * POI详情检索结果回调
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

        PlaceInfo info = new PlaceInfo();
        info.setKind(1);
        info.setNodeId(-1);
        info.setName(arg0.getName());
        info.setAddress(arg0.getAddress());
        info.setTag(arg0.getDetailUrl());
        // Without a selected position the place gets no coordinates or node, and nothing is sent
        // to the page.
        if (selectedPos != null) {
            info.setLatitude(selectedPos.latitude);
            info.setLongitude(selectedPos.longitude);

            JNINode node = new JNINode();
            node.coord = new JNICoord(-1, -1);
            // Degrees are scaled by 3686400 and truncated to int, longitude first; e.g. longitude
            // 116.4 gives 429096960 and latitude 39.9 gives 147087360. Even 180 degrees gives
            // 663552000, which is within int range.
            node.outdoorCoord = new JNICoord((int) (selectedPos.longitude * 3686400.0),
                    (int) (selectedPos.latitude * 3686400.0));
            node.nNodeID = -1;
            node.sLevel = 127;
            node.strSqlite = "";
            info.setNode(node);

            //当前选中点与检索位置相同时，沿用选中点的名称并通知页面
            if (RouteState.currentPoint != null
                    && RouteState.currentPoint.getLatitude() == info.getLatitude()
                    && RouteState.currentPoint.getLongitude() == info.getLongitude()) {

                // Exact double equality is used, so the page is notified only when the selected
                // position has exactly the coordinates of RouteState.currentPoint.
                Message msg = Message.obtain();
                msg.what = 2;
                if (RouteState.currentPoint != null)
                    info.setName(RouteState.currentPoint.getName());
                msg.obj = info;
                page.getMapHandle().sendMessage(msg);
            }


        }
    }

    @Override
    public void onGetPoiResult(PoiResult arg0) {
        // Only a successful search goes on: the first POI's uid starts a detail search, whose
        // answer reaches onGetPoiDetailResult when this object is that search's listener.
        if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
            // 兴趣点搜索的信息
            List<PoiInfo> lstResult = arg0.getAllPoi();
            page.getmPoiSearch().searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(lstResult.get(0).uid));
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        //用户点击别处时，取消定位查询
        if (page.getGetPOIFromLocDBTask() != null) {
            page.getGetPOIFromLocDBTask().cancel(true);
        }

        //删除当前路网上选中的那个点设置
        RouteState.currentPoint = null;

        page.selectBuildingAt(point);

        //清除服务标记
        if (page.getServiceMarkers() != null) {
            // Each marker is removed from the map before the list is cleared; clearing alone would
            // leave the overlays drawn with no reference left to remove them.
            Iterator<Marker> ito = page.getServiceMarkers().iterator();
            Marker marker = null;
            while (ito.hasNext()) {
                marker = ito.next();
                marker.remove();
                marker = null;
            }
            page.getServiceMarkers().clear();
        }
    }

    @Override
    public void onMapLoaded() {
        page.showClusterAreas();
        Message msg = Message.obtain();
        msg.what = 6;
        page.getMapHandle().sendMessage(msg);
    }

    @Override
    public void onMapLongClick(LatLng point) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Same cancellation as onMapClick, but the tapped POI is looked up by position and name,
        // and its position is kept for the detail result.
        if (page.getGetPOIFromLocDBTask() != null) {
            page.getGetPOIFromLocDBTask().cancel(true);
        }

        page.searchPoiAt(poi.getPosition(), poi.getName());
        selectedPos = poi.getPosition();

        //清除服务标记
        if (page.getServiceMarkers() != null) {
            Iterator<Marker> ito = page.getServiceMarkers().iterator();
            Marker marker = null;
            while (ito.hasNext()) {

                marker = ito.next();
                marker.remove();
                marker = null;
            }
            page.getServiceMarkers().clear();
        }

        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        //点击地图上服务poi标记
        if (marker.getExtraInfo() == null
                || !marker.getExtraInfo().getBoolean("area")) {
            // Non-area markers go through route-plan and service-marker handling; a marker flagged
            // "area" takes the else branch, which acts like a map tap at the marker's position.
            RoutePlanView routePlanBar = page.getShowRoutePlanBar();
            if (routePlanBar != null) {
                // While the page is switching maps the click is consumed and ignored.
                if (page.isChangingMap()) {
                    return true;
                }
                // With a plan bar shown, the start marker steps back one plan step and the end
                // marker forward one; only at the first or last step do they start a POI lookup at
                // their stored coordinates. E.g. with 4 steps and step 2 selected, tapping the end
                // marker selects step 3; tapping it again then looks the point up.
                int selectedPlan = RouteState.selectedItem;
                if (marker == page.getmMarkerStart()) {
                    if (selectedPlan == 0) {

                        double latitude = marker.getExtraInfo().getDouble("latitude");
                        double longitude = marker.getExtraInfo().getDouble("longitude");
                        selectedPos = new LatLng(latitude, longitude);
                        page.searchPoiAt(selectedPos, marker.getTitle());
                        return true;
                    } else {
                        routePlanBar.clickPlan(selectedPlan - 1);
                        return true;
                    }
                } else if (marker == page.getmMarkerEnd()) {
                    if (selectedPlan == RouteState.planStore.getSteps()
                            .size() - 1) {

                        double latitude = marker.getExtraInfo().getDouble("latitude");
                        double longitude = marker.getExtraInfo().getDouble("longitude");
                        selectedPos = new LatLng(latitude, longitude);
                        page.searchPoiAt(selectedPos, marker.getTitle());
                        return true;
                    } else {
                        routePlanBar.clickPlan(selectedPlan + 1);
                        return true;
                    }
                }
            } else {
                // Without a plan bar, start and end markers are looked up by the integers stored
                // under latitude_int and longitude_int.
                if (marker == page.getmMarkerStart()) {

                    int[] ids = {marker.getExtraInfo().getInt("latitude_int"),
                            marker.getExtraInfo().getInt("longitude_int")};
                    page.searchPoiByIds(ids, marker.getTitle());
                    return true;
                } else if (marker == page.getmMarkerEnd()) {

                    int[] ids = {marker.getExtraInfo().getInt("latitude_int"),
                            marker.getExtraInfo().getInt("longitude_int")};
                    page.searchPoiByIds(ids, marker.getTitle());
                    return true;
                }
            }

            // Any other marker ends here: a matching service marker triggers a lookup, and false
            // is returned before the clearing below, so the service markers stay on the map.
            Iterator<Marker> markers = page.getServiceMarkers().iterator();
            while (markers.hasNext()) {
                Marker itor = markers.next();
                if (itor.equals(marker)) {
                    int[] ids = {marker.getExtraInfo().getInt("latitude"),
                            marker.getExtraInfo().getInt("longitude")};
                    page.searchPoiByIds(ids, marker.getTitle());
                }
            }
            return false;
        } else {
            //用户点击别处时，取消定位查询
            if (page.getGetPOIFromLocDBTask() != null) {
                page.getGetPOIFromLocDBTask().cancel(true);
            }

            //删除当前路网上选中的那个点设置
            RouteState.currentPoint = null;

            page.selectBuildingAt(marker.getPosition());
        }

        //清除服务标记
        if (page.getServiceMarkers() != null) {
            Iterator<Marker> ito = page.getServiceMarkers().iterator();
            Marker markerTemp = null;
            while (ito.hasNext()) {
                markerTemp = ito.next();
                markerTemp.remove();
                markerTemp = null;
            }
            page.getServiceMarkers().clear();
        }
        return true;
    }

    @Override
    public boolean onMyLocationClick() {
        if (page.getServiceMarkers() != null) {
            Iterator<Marker> ito = page.getServiceMarkers().iterator();
            Marker marker = null;
            while (ito.hasNext()) {

                marker = ito.next();
                marker.remove();
                marker = null;
            }
            page.getServiceMarkers().clear();
        }

        return false;
    }

    private void updateNaviPosition(final JNILocation[] current,
                                    final boolean getIndoorMapId) {
        // A new thread is started for each accepted fix; getIndoorMapId becomes the task's persist
        // flag.
        Thread thread = new Thread(new NaviPositionTask(this, getIndoorMapId,
                current));
        thread.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix arriving under 5000 ms after the last accepted one is dropped before anything is
        // cached; e.g. with the last accepted fix at t=10000, a fix at t=14000 is ignored and one
        // at t=15000 proceeds.
        long break_time = 5 * 1000;

        if ((System.currentTimeMillis() - lastLocationTime) < break_time)
            return;

        // The previous fix is read before the cache is overwritten, so the marker check below can
        // tell whether the position moved.
        BDLocation previousLocation = RouteState.routeCache.getLocation();
        if (location != null) {
            RouteState.routeCache.setLocation(new BDLocation(location));
        }
        // These returns come before lastLocationTime is set, so a null fix or a missing page or
        // map view does not delay the next fix.
        if (location == null || mapView == null || page == null)
            return;
        // 设置定位数据
        lastLocationTime = System.currentTimeMillis();
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

        // Marker and navigation work runs only on the page's own thread; a fix delivered on any
        // other thread only updates the cache.
        if (page.getThreadId() == Thread.currentThread().getId()) {
            // A marker is created only when none exists, the map index is 0 and the fix differs
            // from the previous one; an existing marker is just moved.
            if (page.getMyPosMarker() == null
                    && page.getmMapIndex() == 0
                    && (previousLocation == null || previousLocation.getLatitude() != location.getLatitude()
                    || previousLocation.getLongitude() != location.getLongitude())) {

                MarkerOptions myPosOptions = new MarkerOptions()
                        .position(point).icons(markerIcons).zIndex(0).period(10)
                        .anchor(0.5f, 0.5f);

                if (mapView != null && mapView.getMap() != null) {
                    Marker marker = (Marker) (mapView.getMap().addOverlay(myPosOptions));
                    page.setMyPosMarker(marker);
                }
            } else if (page.getMyPosMarker() != null) {
                page.getMyPosMarker().setPosition(point);
            }
            // Navigation positions need a loaded map: at least one segment point and an end
            // latitude other than 0 (both are null while a map is (re)loading).
            if (RouteState.segmentPoints == null || RouteState.segmentPoints.size() == 0
                    || RouteState.endLatLng == null || RouteState.endLatLng.latitude == 0) {
                return;
            }
            // A non-empty circle code from the temp_data preferences is required; it is parsed
            // with Integer.parseInt below, so it must be numeric.
            final String selectedCircleCode = (String) PrefsHelper
                    .getObject(AppApplication.appContext,
                            "temp_data", "selected_circle_code");
            if (selectedCircleCode == null || selectedCircleCode.equals("")) {
                return;
            }

            //判断点是否在建筑物内
            boolean isInBuilding = RouteState.routeCache.getLocation().getLatitude() > RouteState.endLatLng.latitude
                    && RouteState.routeCache.getLocation().getLatitude() < RouteState.startLatLng.latitude
                    && RouteState.routeCache.getLocation().getLongitude() > RouteState.endLatLng.longitude
                    && RouteState.routeCache.getLocation().getLongitude() < RouteState.startLatLng.longitude;
            // The box test above is strict on every side: the fix must lie above and right of
            // endLatLng and below and left of startLatLng; e.g. end (30.0, 120.0), start (30.1,
            // 120.1) and fix (30.05, 120.05) counts as inside.
            point = new LatLng(RouteState.routeCache.getLocation().getLatitude(),
                    RouteState.routeCache.getLocation().getLongitude());
            if (isInBuilding) {
                int selectBuildingIndex = -1;
                boolean isContains = false;
                // The first route polygon containing the point picks the building, and the same
                // index is read from buildingList.buildingInfList, so both lists must line up.
                for (int i = 0; i < RouteState.routePoints.size(); i++) {
                    isContains = SpatialRelationUtil.isPolygonContainsPoint(
                            RouteState.routePoints.get(i), point);
                    if (isContains) {
                        selectBuildingIndex = i;
                        break;
                    }
                }
                if (isContains) {
                    JNILocation currentLoc = new JNILocation();
                    currentLoc.nCirleID = Integer.parseInt(selectedCircleCode);
                    currentLoc.nBuildingID = RouteState.buildingList.buildingInfList
                            .get(selectBuildingIndex).uiID;
                    // In a building the location gets its building id and data directory, floor 1,
                    // and persist=true so the task reads back the engine's resolved position.
                    currentLoc.nFloor = 1;
                    currentLoc.nType = 2;
                    currentLoc.outdoorCoord = new JNICoord(
                            (int) (RouteState.routeCache.getLocation().getLongitude() * 3686400.0),
                            (int) (RouteState.routeCache.getLocation().getLatitude() * 3686400.0));
                    currentLoc.strSqlite = RouteState.buildingList.buildingInfList
                            .get(selectBuildingIndex).strBuildingDir;
                    currentLoc.nTimeStamp = System.currentTimeMillis();

                    updateNaviPosition(new JNILocation[]{currentLoc}, true);
                } else {
                    // In the box but outside every polygon, the circle id is kept while building
                    // is -1 and floor 0.
                    JNILocation currentLoc = new JNILocation();
                    currentLoc.nCirleID = Integer.parseInt(selectedCircleCode);
                    currentLoc.nBuildingID = -1;
                    currentLoc.nFloor = 0;
                    currentLoc.nType = 2;
                    currentLoc.outdoorCoord = new JNICoord((int) (RouteState.routeCache.getLocation()
                            .getLongitude() * 3686400.0),
                            (int) (RouteState.routeCache.getLocation().getLatitude() * 3686400.0));
                    currentLoc.strSqlite = "";
                    currentLoc.nTimeStamp = System.currentTimeMillis();
                    updateNaviPosition(new JNILocation[]{currentLoc}, false);
                }
                page.post(new PageRefreshTask(this));
                return;
            } else {
                // Outside the box the location carries no circle, building or floor (-1, -1, 0),
                // and the camera button is not refreshed.
                JNILocation currentLoc = new JNILocation();
                currentLoc.nCirleID = -1;
                currentLoc.nBuildingID = -1;
                currentLoc.nFloor = 0;
                currentLoc.outdoorCoord = new JNICoord((int) (RouteState.routeCache.getLocation()
                        .getLongitude() * 3686400.0),
                        (int) (RouteState.routeCache.getLocation().getLatitude() * 3686400.0));
                currentLoc.nType = 2;
                currentLoc.strSqlite = "";
                currentLoc.nTimeStamp = System.currentTimeMillis();
                updateNaviPosition(new JNILocation[]{currentLoc}, false);
            }


        }
    }


    @Override
    public void onTouch(MotionEvent arg0) {
        arg0.getAction();
    }
}
