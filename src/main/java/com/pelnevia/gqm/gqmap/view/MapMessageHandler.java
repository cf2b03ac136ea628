/*
 * Drives a NaviMapView from messages, chosen by their what code. The codes cover detail cards for
 * tapped places, marker placement after map switches, route-plan requests toward a start or end
 * point, outdoor service POI markers, shop image uploads tagged with a building id, and opening or
 * closing a camera overlay. The view's fields and the static fields of RouteState hold the shared
 * state. onShowRouteOnMap and onEndRoute either broadcast GET_ROUTE_PLAN_ACTION or switch maps and
 * set a pending flag, which case 5 or onExitMapDone consumes after the switch. Runnables posted on
 * this handler finish some of the work 500 ms later.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;
import Android.Navi.Public.JNIListPOIInfo;
import Android.Navi.Public.JNIPOIInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.camera.MaskSurfaceView;
import com.pelnevia.gqm.gqmap.loader.AutoFocusTask;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.MapConfig;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.Iterator;

/**
 * Handler for the map and place messages of a {@link NaviMapView}.
 */
public class MapMessageHandler extends Handler {
    /**
     * The view that the cases read and change; the Runnable tasks created here reach it through
     * this field.
     */
    final NaviMapView mapFragment;

    /**
     * Uses Handler's no-argument constructor, which binds to the Looper of the constructing
     * thread, so it must be built on a thread that has one and every message below runs on that
     * thread.
     */
    public MapMessageHandler(NaviMapView mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // msg.obj must be a PlaceInfo, and msg.what is passed on as the card type; only code 0
            // may instead move along an active route plan.
            case 0:
            case 2:
                boolean shown = false;
                PlaceInfo placeInfo = (PlaceInfo) msg.obj;
                if (msg.what == 0) {
                    RoutePlanView routePlanView = mapFragment.getShowRoutePlanBar();
                    // The place is matched against the selected step only when the plan bar is
                    // visible and the stored plan has steps.
                    if (routePlanView != null
                            && routePlanView.isShown()
                            && RouteState.planStore != null
                            && RouteState.planStore.getSteps().size() != 0) {
                        // While the map is changing the message is dropped: no step is clicked and
                        // no card is shown.
                        if (mapFragment.isChangingMap()) {
                            break;
                        }
                        mapFragment.findBuildingIndex();
                        // A selectedItem of -1 means no step is selected, leaving step null so the
                        // place falls through to the detail card.
                        int selectIndex = RouteState.selectedItem;
                        RouteStep step = null;
                        // Already showing route plan, check whether the node
                        // passed in is start/destination
                        if (selectIndex != -1) {
                            step = RouteState.planStore.getSteps().get(selectIndex);
                        }
                        // A place matches on both node id and name. The selected step's origin
                        // goes back one step and its destination forward one; e.g. with 3 steps
                        // and step 1 selected, the origin clicks step 0 and the destination step
                        // 2. On the first or last step there is nowhere to go, so the card is
                        // shown instead.
                        if (step != null
                                && placeInfo.getNodeId() == step.origin
                                .getNodeId()
                                && placeInfo.getName().equals(step.origin.getName())) {
                            if (selectIndex != 0) {
                                routePlanView.clickPlan(selectIndex - 1);
                                shown = true;
                            }
                        } else if (step != null
                                && placeInfo.getNodeId() == step.destination
                                .getNodeId()
                                && placeInfo.getName().equals(
                                step.destination.getName())) {
                            if (selectIndex != RouteState.planStore.getSteps().size() - 1) {
                                routePlanView.clickPlan(selectIndex + 1);
                                shown = true;
                            }
                        }
                    }
                }
                if (shown == false) {
                    mapFragment.showDetailCard(placeInfo, msg.what);
                }
                break;
            case 1:
                // Refreshes the detail panel only when one is open.
                if (mapFragment.showCurrentDetail != null) {
                    mapFragment.updateDetailPanel(0, false);
                }
                break;
            case 5:
                // Each one-shot flag is cleared even when glSurfaceView is null, so the marker is
                // applied at most once per switch.
                if (mapFragment.showStartPoint) {
                    if (mapFragment.glSurfaceView != null) {
                        // showStartPoint is set by onEndRoute before switching maps, so here it
                        // places the end point as destination; showEndPoint, set by
                        // onShowRouteOnMap, places the start point.
                        mapFragment.glSurfaceView.SetDest(RouteState.endPoint.getNode());
                    }
                    mapFragment.showStartPoint = false;
                }
                if (mapFragment.showEndPoint) {
                    if (mapFragment.glSurfaceView != null) {
                        mapFragment.glSurfaceView.SetStart(RouteState.startPoint.getNode());
                    }
                    mapFragment.showEndPoint = false;
                }
                // bGuangqiMap is cleared now so taps are handled again; bRouteLockMap is only reset
                // 500 ms later.
                postDelayed(new ResetFlagTask(this), 500L);
                mapFragment.bGuangqiMap = false;
                break;
            case 6:
                onExitMapDone(msg);
                break;
            case 7:
                onShowRouteOnMap(msg);
                break;
            case 8:
                onEndRoute(msg);
                break;

            case 10:
                onShowAllServicePOI(msg);
                break;

            case 11:
                // arg1 carries the map index to select before the map is reset.
                mapFragment.selectIndex = msg.arg1;
                mapFragment.resetMap();
                break;

            case 12:
                //Start the upload
                String cityCode = (String) PrefsHelper.getObject(AppApplication.appContext, "temp_data", "selected_city_code");

                // A latitude of Double.MIN_VALUE marks a failed location fix (onEndRoute shows a
                // toast for it), so no upload is tried then.
                if (RouteState.routeCache.getLocation() != null && RouteState.routeCache.getLocation().getLatitude() != Double.MIN_VALUE) {
                    String circleCode = (String) PrefsHelper.getObject(AppApplication.appContext, "temp_data", "selected_circle_code");
                    //determine the place to which the location belongs
                    int uiId = -1;
                    // The location must lie strictly between endLatLng (lower bounds) and
                    // startLatLng (upper bounds) on both axes; e.g. with endLatLng (23.0, 113.0)
                    // and startLatLng (23.2, 113.5), latitude 23.1 and longitude 113.2 pass, while
                    // a point on an edge does not.
                    boolean outside = (RouteState.routeCache.getLocation().getLatitude() > RouteState.endLatLng.latitude
                            && RouteState.routeCache.getLocation().getLatitude() < RouteState.startLatLng.latitude
                            && RouteState.routeCache.getLocation().getLongitude() > RouteState.endLatLng.longitude
                            && RouteState.routeCache.getLocation().getLongitude() < RouteState.startLatLng.longitude) ? true : false;

                    if (outside) {
                        LatLng place = new LatLng(RouteState.routeCache.getLocation().getLatitude(), RouteState.routeCache.getLocation().getLongitude());
                        boolean inside = false;
                        int index = -1;
                        // The first polygon in routePoints that contains the point wins, and its
                        // index is used in buildingList.buildingInfList, so that list needs an
                        // entry at each index of routePoints.
                        for (int i = 0; i < RouteState.routePoints.size();i++) {
                            inside = SpatialRelationUtil.isPolygonContainsPoint(RouteState.routePoints.get(i), place);
                            if (inside) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            uiId = RouteState.buildingList.buildingInfList.get(index).uiID;
                        }
                    }
                    // Without a matching building nothing is uploaded. The id is zero-padded to
                    // two digits: 7 becomes 07 and 12 stays 12; msg.obj is sent in its string
                    // form.
                    if (uiId != -1) {

                        ServerApi.uploadShopImage(mapFragment.context, String.valueOf(msg.obj), cityCode, circleCode,
                                uiId < 10 ? "0" + uiId : String.valueOf(uiId), mapFragment);
                    }
                }
                break;
            case 13:
                // With no container the camera cannot be shown, so only the enlarged flag is
                // cleared.
                if (mapFragment.mapContainer != null) {
                    LayoutInflater inflater = LayoutInflater.from(mapFragment.context);
                    View v = inflater.inflate(R.layout.horizontal_split, null);
                    // The inflated layout is kept only through cameraView; case 14 later removes
                    // the camera view's parent from the container.
                    mapFragment.cameraView = (MaskSurfaceView) v.findViewById(R.id.surfaceView);
                    // The size follows isCameraEnlarged, so a reopened camera keeps its last
                    // enlarged or shrunk state.
                    if (mapFragment.isCameraEnlarged) {
                        mapFragment.enlargeCamera();
                    } else {
                        mapFragment.shrinkCamera();
                    }
                    mapFragment.cameraView.setListener(new CameraListenerAdapter(this));
                    mapFragment.cameraView.setOnClickListener(new ToggleClickListener(this));
                    mapFragment.cameraView.setDrawingEnabled(false);
                    mapFragment.mapContainer.addView(v);
                    // CameraStopTask runs on its own new thread, off this handler's thread.
                    new Thread(new CameraStopTask(this)).start();

                    // The running auto-focus task is told to stop before its replacement starts;
                    // THREAD_POOL_EXECUTOR lets the new one run in parallel instead of queueing
                    // behind other AsyncTasks on the default serial executor.
                    if (mapFragment.takePictureTask != null) {
                        mapFragment.takePictureTask.setStopped(true);
                    }
                    mapFragment.takePictureTask = new AutoFocusTask(mapFragment.context, mapFragment);
                    mapFragment.takePictureTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mapFragment.isCameraEnlarged = false;
                }
                break;
            case 14:
                // Closing needs both the container and an open camera view; otherwise only the
                // enlarged flag is cleared.
                if (mapFragment.mapContainer != null && mapFragment.cameraView != null) {
                    mapFragment.shrinkCamera();
                    View parent = (View) mapFragment.cameraView.getParent();
                    mapFragment.mapContainer.removeView(parent);
                } else {
                    mapFragment.isCameraEnlarged = false;
                }
                // CameraStartTask starts and the auto-focus task is stopped in either branch;
                // takePictureTask itself is kept, and case 13 stops it again before replacing it.
                new Thread(new CameraStartTask(this)).start();

                if (mapFragment.takePictureTask != null) {
                    mapFragment.takePictureTask.setStopped(true);
                }
                break;
            default:
                break;
        }
        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }

    /**
     * Finishes a map exit: drops the selected marker, places any marker a flag left pending,
     * optionally frames the first route step, and clears bGuangqiMap.
     */
    void onExitMapDone(Message msg) {
        if (mapFragment.selectMarker != null) {
            mapFragment.selectMarker.remove();
        }
        // As in case 5, showStartPoint stands for a pending end marker and showEndPoint for a
        // pending start marker; each is placed once and its flag cleared.
        if (mapFragment.showStartPoint) {
            mapFragment.updateEndMarker(RouteState.endPoint, true);
            mapFragment.showStartPoint = false;
        }
        if (mapFragment.showEndPoint) {
            mapFragment.updateStartMarker(RouteState.startPoint, true);
            mapFragment.showEndPoint = false;
        }
        // bStartMap needs planStore with at least one step. The bounds of the first step's origin
        // and destination are fitted into half the screen, e.g. 540 by 960 pixels on a 1080 by
        // 1920 screen.
        if (mapFragment.bStartMap) {
            RouteStep eachRoute =
                    RouteState.planStore.getSteps().get(0);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(eachRoute.origin.getLatitude(),
                    eachRoute.origin.getLongitude()));
            builder.include(new LatLng(eachRoute.destination.getLatitude(),
                    eachRoute.destination.getLongitude()));

            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngBounds(builder.build(), Utils.getScreenWidth(mapFragment.context) / 2,
                            Utils.getScreenHeight(mapFragment.context) / 2);

            mapFragment.getmMapView().getMap().animateMapStatus(u);

        }
        mapFragment.bGuangqiMap = false;
    }

    /**
     * msg.obj must be a Boolean: true selects mode 0, which switches to the building map, and
     * false selects mode 1, which leaves the indoor map.
     */
    void onShowRouteOnMap(Message msg) {
        int mode;
        if ((Boolean) msg.obj) {
            mapFragment.findBuildingIndex();
            mode = 0;
        } else {
            mode = 1;
        }
        // Start and end differ: request a new route plan
        if (RouteState.startPoint != null && RouteState.endPoint != null
                && (RouteState.startPoint.getNodeId() != RouteState.endPoint.getNodeId()
                || !RouteState.startPoint.getName().equals(RouteState.endPoint.getName()))) {
            // onEndRoute sends the same action with type 1; nothing else in this method runs once
            // it is sent.
            Intent service = new Intent("GET_ROUTE_PLAN_ACTION");
            service.putExtra("type", 0);
            LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(service);
            return;
        }
        // Reached when either point is missing or both name the same place. The flag asks case 5
        // or onExitMapDone to place the start point once switchToMap is done.
        mapFragment.showEndPoint = true;
        if (mode == 0) {
            mapFragment.selectIndex = mapFragment.findBuildingIndex();
            mapFragment.switchToMap(mapFragment.selectIndex);
        } else {
            // No switch follows here, so the flag is cleared and the start marker is placed at
            // once.
            mapFragment.exitIndoorMap();
            mapFragment.showEndPoint = false;
            mapFragment.updateStartMarker(RouteState.startPoint, true);
            // -1.0 in both saved coordinates means there is no position to return to; after
            // centering on it both are reset, so the move happens once.
            if (RouteState.lastLongitude != -1.0
                    && RouteState.lastLatitude != -1.0) {
                com.baidu.mapapi.model.LatLng center = new com.baidu.mapapi.model.LatLng(
                        RouteState.lastLatitude, RouteState.lastLongitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
                mapFragment.baiduMap.animateMapStatus(u);
                RouteState.lastLongitude = -1.0;
                RouteState.lastLatitude = -1.0;
            }
        }

        if (RouteState.startPoint != null && RouteState.endPoint != null
                && (RouteState.startPoint.getNodeId() != RouteState.endPoint.getNodeId()
                || !RouteState.startPoint.getName().equals(RouteState.endPoint.getName()))) {

        } else {
            // 500 ms later DelayedRouteTask opens the start point's detail card, as type 0 in mode
            // 0 and type 2 in mode 1, and removes the selected marker.
            postDelayed(new DelayedRouteTask(this, mode), 500L);
            // Same node id and name means start and end are one place: the end point is cleared,
            // the destination bar text is reset, and the route plan is stopped on a separate
            // thread.
            if (RouteState.startPoint != null && RouteState.endPoint != null
                    && RouteState.startPoint.getNodeId() == RouteState.endPoint.getNodeId()
                    && RouteState.startPoint.getName().equals(RouteState.endPoint.getName())) {
                if (mode != 0) {
                    mapFragment.updateEndMarker(null, true);
                }
                RouteState.endPoint = null;
                mapFragment.setSetLocBarText(null, AppApplication.appContext.getResources().getString(R.string.set_des_frame));
                new Thread(new ClearRouteTask(this)).start();
            }
            // startPoint must be non-null here, since its name is read for the bar text.
            mapFragment.updateDetailButtons(RouteState.startPoint);
            mapFragment.setSetLocBarText(
                    RouteState.startPoint.getName(), null);
        }
    }

    /**
     * Show all the places for a service
     */
    void onShowAllServicePOI(Message msg) {
        // msg.obj must be the decimal type id as text; Integer.parseInt throws
        // NumberFormatException otherwise.
        int nTypeID = Integer.parseInt(msg.obj.toString());
        // On an indoor map the nodes are highlighted there, except for these types
        if (mapFragment.mapIndex > 0) {
            if(nTypeID != 192 && nTypeID != 208 && nTypeID != 224) {
                mapFragment.glSurfaceView.highlightNodes(nTypeID);
                return;
            } else {
                // For types 192, 208 and 224 the indoor map is left and the outdoor query below
                // runs instead.
                mapFragment.exitIndoorMap();
            }
        }
        // The places come from INavi for the current planIndex; a null result still clears the old
        // markers, leaving none.
        JNIListPOIInfo poiList = INavi.QueryOutDoorPOIByType(RouteState.planIndex, nTypeID);
        // 如果图上面之前已经存在一些服务点，则先清空
        if (mapFragment.serviceMarkers != null
                && mapFragment.serviceMarkers.size() != 0) {
            Iterator<Marker> it = mapFragment.serviceMarkers.iterator();
            while (it.hasNext()) {
                Marker marker = it.next();
                marker.remove();
            }
            mapFragment.serviceMarkers.clear();
        }
        // 根据查询的poi点数据，添加图标
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        if (poiList != null) {
            for (int i = 0; i < poiList.poiList.size(); i++) {
                JNIPOIInfo info = poiList.poiList.get(i);
                // Each raw coordinate is divided by 3.6864E6 to get degrees for LatLng, e.g.
                // 84787200 becomes 23.0; the undivided integers go into the marker's extra Bundle.
                LatLng point = new LatLng(info.outdoorCoord.nYLatitude
                        / 3.6864E6, info.outdoorCoord.nXLongitude
                        / 3.6864E6);
                MarkerOptions ooA = new MarkerOptions().position(point)
                        .icon(mapFragment.poiIcon).title(info.strName)
                        .animateType(MarkerOptions.MarkerAnimateType.none);
                boundBuilder.include(point);
                Bundle latLngBundle = new Bundle();
                latLngBundle.putInt("latitude", info.outdoorCoord.nYLatitude);
                latLngBundle.putInt("longitude", info.outdoorCoord.nXLongitude);
                Marker mMarkerA = (Marker) (mapFragment.baiduMap.addOverlay(ooA));
                mMarkerA.setExtraInfo(latLngBundle);
                // serviceMarkers must be non-null, since markers are added to it even when it was
                // never filled before.
                mapFragment.serviceMarkers.add(mMarkerA);
            }
        }
        // 将所有点放到屏幕中央
        if (poiList != null && poiList.poiList.size() != 0) {
            // Only the center of the bounds is used, with MapConfig.defaultZoom as the zoom; when
            // nothing was found the camera stays where it is.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(boundBuilder.build().getCenter(),
                    MapConfig.defaultZoom);
            mapFragment.mapView.getMap().animateMapStatus(u);
        }
    }

    /**
     * Counterpart of onShowRouteOnMap for the end point: it either requests a plan or places the
     * end point, with the pending-flag roles swapped.
     */
    void onEndRoute(Message msg) {
        // Every step below (request, markers, card, bar text) needs an end point.
        if (RouteState.endPoint == null) {
            return;
        }
        int mode;
        if ((Boolean) msg.obj) {
            mapFragment.findBuildingIndex();
            mode = 0;
        } else {
            mode = 1;
        }
        // Start and end differ or a location is known: request a new route plan
        if (((RouteState.startPoint != null
                && (RouteState.startPoint.getNodeId() != RouteState.endPoint.getNodeId()
                || !RouteState.startPoint.getName().equals(RouteState.endPoint.getName())))
                || RouteState.routeCache.getNode() != null
                || RouteState.routeCache.getLocation() != null
                && RouteState.routeCache.getLocation().getLatitude() != Double.MIN_VALUE)
                && RouteState.endPoint != null) {
            // Because && binds tighter than ||, the location clause counts only when a location
            // exists and its latitude is not Double.MIN_VALUE; a cached node alone is also enough.
            // Type 1 is sent, then nothing else runs.
            Intent service = new Intent("GET_ROUTE_PLAN_ACTION");
            service.putExtra("type", 1);
            LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(service);
            return;
        }
        // A location whose latitude is still Double.MIN_VALUE means the fix failed; a short toast
        // is shown, but the end point is still placed below.
        if (RouteState.routeCache.getLocation() != null
                && RouteState.routeCache.getLocation().getLatitude() == Double.MIN_VALUE) {
            Toast.makeText(mapFragment.context,
                    "\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd\u5b9a\u4f4d\u6743\u9650\u6b63\u5e38\u6253\u5f00\uff01",
                    Toast.LENGTH_SHORT).show();
        }
        // Pending flag for the end point after switchToMap, consumed by case 5 or onExitMapDone.
        mapFragment.showStartPoint = true;
        if (mode == 0) {
            mapFragment.selectIndex = mapFragment.findBuildingIndex();
            mapFragment.switchToMap(mapFragment.selectIndex);
        } else {
            // On this path the end marker is placed at once, and the saved center, if any, is used
            // once as in onShowRouteOnMap.
            mapFragment.exitIndoorMap();
            mapFragment.showStartPoint = false;
            mapFragment.updateEndMarker(RouteState.endPoint, true);
            if (RouteState.lastLongitude != -1.0
                    && RouteState.lastLatitude != -1.0) {
                com.baidu.mapapi.model.LatLng center = new com.baidu.mapapi.model.LatLng(
                        RouteState.lastLatitude, RouteState.lastLongitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
                mapFragment.baiduMap.animateMapStatus(u);
                RouteState.lastLongitude = -1.0;
                RouteState.lastLatitude = -1.0;
            }
        }

        if (RouteState.startPoint != null && RouteState.endPoint != null
                && (RouteState.startPoint.getNodeId() != RouteState.endPoint.getNodeId()
                || !RouteState.startPoint.getName().equals(RouteState.endPoint.getName()))) {
            return;
        }
        // DelayedEndPointTask runs 500 ms later with the same mode.
        postDelayed(new DelayedEndPointTask(this, mode), 500L);
        // When start and end are one place, the start point is cleared and the route plan is
        // stopped directly on this thread, unlike the threaded stop in onShowRouteOnMap.
        if (RouteState.startPoint != null && RouteState.endPoint != null
                && RouteState.startPoint.getNodeId() == RouteState.endPoint.getNodeId()
                && RouteState.startPoint.getName().equals(RouteState.endPoint.getName())) {
            if (mode != 0) {
                mapFragment.updateStartMarker(null, true);
            }
            mapFragment.setSetLocBarText(
                    AppApplication.appContext.getResources().getString(R.string.set_loc_frame_out), null);
            RouteState.startPoint = null;
            mapFragment.stopRoutePlan();
        }
        mapFragment.updateDetailButtons(RouteState.endPoint);
        mapFragment.setSetLocBarText(
                null, RouteState.endPoint.getName());
    }

}
