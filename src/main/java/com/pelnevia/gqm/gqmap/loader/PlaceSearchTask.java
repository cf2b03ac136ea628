/*
 * Looks up the navigation node at a chosen map point on a background thread and shows the result.
 * doInBackground hands its params to queryPlace, which scales the coordinate to integers, asks
 * INavi.QueryNodeByCoord for a node under RouteState.planIndex, and builds a PlaceInfo. That
 * PlaceInfo is either the matched node or a fallback custom position. On the UI thread,
 * onPostExecute passes the result to onQueryResult, which stores it in RouteState.currentPoint and
 * then shows it in the view.
 */
package com.pelnevia.gqm.gqmap.loader;

import Android.Navi.INavi;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.gqmap.view.NaviMapView;

/**
 * POI选中点详情
 *
 */
public class PlaceSearchTask extends AsyncTask {

    /**
     * Assigned from params[0] in queryPlace and read later in onQueryResult, so it stays null
     * until the task has run.
     */
    NaviMapView view;

    @Override
    protected Object doInBackground(Object... params) {
        return queryPlace(params);
    }

    /**
     * Expects params[0] to be a NaviMapView and params[1] a name, which is used only when no node
     * matches; params[2] is either a LatLng in degrees or an int[] holding {latitude, longitude}
     * already scaled.
     */
    protected PlaceInfo queryPlace(Object... params) {
        view = (NaviMapView) params[0];
        String orgName = (String) params[1];
        JNICoord jniCoord;
        int[] outdoorCoord = null;
        LatLng latLng = null;
        if (params[2] instanceof LatLng) {
            latLng = ((LatLng)params[2]);
            // Degrees are scaled by 3686400 and truncated, longitude first; for example 116.0
            // becomes 427622400, and any value up to about 582 degrees fits in an int.
            jniCoord = new JNICoord((int)((latLng.longitude)*3686400.0), (int) ((latLng.latitude)*3686400.0));
        }else{
            outdoorCoord = (int[]) params[2];
            // The array holds latitude at index 0, so the two entries are swapped into JNICoord's
            // longitude-then-latitude order.
            jniCoord = new JNICoord(outdoorCoord[1], outdoorCoord[0]);
        }
        PlaceInfo info = new PlaceInfo();
        info.setKind(1);
        // A uiNodeID of -1 means no node was found at this coordinate, which selects the fallback
        // branch.
        JNIPOIInfo jniPOIInfo = INavi.QueryNodeByCoord(RouteState.planIndex, jniCoord);
        if (jniPOIInfo.uiNodeID != -1){
            info.setNodeId(jniPOIInfo.uiNodeID);
            info.setName(jniPOIInfo.strName);
            info.setAddress(jniPOIInfo.strAddress);
            info.setTag("Test===========");
            if (latLng != null){
                info.setLatitude(latLng.latitude);
                info.setLongitude(latLng.longitude);
            }else{
                // Dividing by 3686400.0 undoes the scaling, so 427622400 gives back 116.0 degrees.
                info.setLatitude(outdoorCoord[0]/3686400.0);
                info.setLongitude(outdoorCoord[1]/3686400.0);
            }
            JNINode node = new JNINode();
            node.coord = jniPOIInfo.indoorCoord;
            node.outdoorCoord = jniCoord;
            node.nNodeID = jniPOIInfo.uiNodeID;
            node.sLevel = jniPOIInfo.sLevel;
            node.strSqlite = jniPOIInfo.strSqlite;
            info.setNode(node);

        }else{
            // For a point with no node, backslashes are stripped from the caller's name and the
            // address comes from a string resource.
            info.setNodeId(-1);
            info.setName(orgName.replace("\\",""));
            info.setAddress(AppApplication.appContext.getResources().getString(R.string.select_custom_position_address));
            info.setTag("Test===========");
            if (latLng != null){
                info.setLatitude(latLng.latitude);
                info.setLongitude(latLng.longitude);
            }else{
                info.setLatitude(outdoorCoord[0]/3686400.0);
                info.setLongitude(outdoorCoord[1]/3686400.0);
            }
            JNINode node = new JNINode();
            node.coord = new JNICoord(-1, -1);
            // Rebuilds the same scaled coordinate as jniCoord, so outdoorCoord matches the
            // matched-node branch.
            node.outdoorCoord = latLng == null ? new JNICoord(outdoorCoord[1], outdoorCoord[0]) : new JNICoord((int)((latLng.longitude)*3686400.0), (int) ((latLng.latitude)*3686400.0));
            node.nNodeID = -1;
            node.sLevel = 127;
            node.strSqlite = "";
            info.setNode(node);
        }
        return info;
    }

    /**
     * Stores the place globally before the view displays it, so anything the view reads from
     * RouteState.currentPoint is already current.
     */
    protected void onQueryResult(PlaceInfo place){
        RouteState.currentPoint = place;
        view.showPoiInfo(place);
        super.onPostExecute(place);
    }


    @Override
    protected void onPostExecute(Object o) {
         onQueryResult((PlaceInfo) o);
    }
}
