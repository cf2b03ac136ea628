/*
 * Sends a batch of locations to the navigation engine for RouteState.planIndex and keeps
 * RouteState.routeCache's node fields in step with the result. It runs on its own thread, so it
 * writes the shared cache off the UI thread.
 */
package com.pelnevia.gqm.gqmap.view.mapevent;

import Android.Navi.INavi;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;

import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.util.Utils;

//在后台线程中更新导航定位
class NaviPositionTask implements Runnable {
    final MapEventListener owner;
    private final boolean persist;
    private final JNILocation[] locations;

    NaviPositionTask(MapEventListener owner, boolean persist,
                     JNILocation[] locations) {

        this.owner = owner;
        this.persist = persist;
        this.locations = locations;


    }

    @Override
    public void run() {
        // In persist mode the engine's position is read back; only a circle, a building and a
        // non-zero floor make it the cached node and node location, otherwise both are cleared.
        if (persist) {
            Utils.updateLocations(locations);
            INavi.SetPosition(RouteState.planIndex, locations);
            JNILocation nodeObject = INavi.GetPosition(RouteState.planIndex);
            if (nodeObject.nCirleID != -1
                    && nodeObject.nBuildingID != -1
                    && nodeObject.nFloor != 0) {

                JNINode node = new JNINode();
                node.nNodeID = -1;
                node.coord = nodeObject.coord;
                node.sLevel = (short) nodeObject.nFloor;
                node.strSqlite = nodeObject.strSqlite;
                RouteState.routeCache.setNode(node);
                RouteState.routeCache.setNodeLocation(nodeObject);
            } else {
                RouteState.routeCache.setNode(null);
                RouteState.routeCache.setNodeLocation(null);
            }


        } else {
            // Without persist both cached node fields are cleared.
            Utils.updateLocations(locations);
            INavi.SetPosition(RouteState.planIndex, locations);
            RouteState.routeCache.setNode(null);
            RouteState.routeCache.setNodeLocation(null);
        }
    }
}
