/*
 * Polls the native navigation engine once a second for the current position while running in the
 * main process, on the AsyncTask worker thread. Each fix is checked and stored in
 * RouteState.routeCache as both a node and the raw location, or both are cleared. A local repaint
 * broadcast then lets the indoor map redraw. The loop runs until another thread calls
 * setStopRequested(true).
 */
package com.pelnevia.gqm.loc;

import Android.Navi.INavi;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.gqmap.state.RouteState;

public class LocationPollTask extends AsyncTask{
    /**
     * Volatile because the caller's thread writes it and the polling loop on the worker thread
     * reads it.
     */
    private volatile boolean stopRequested = false;

    protected String locateLoop(String... params) {
        // Outside the main process the loop is skipped and an empty string is returned at once.
        if(AppApplication.getInstance().isMainProcess()) {
            String errorMessage = null;
            while (true) {
                // The stop check happens once per pass, so a stop takes effect within about one
                // second.
                if (stopRequested)
                    return errorMessage;
                //开始轮询
                RouteState.pageIndex++;
                JNILocation loc = new JNILocation();
                INavi.CalculatePos(RouteState.planIndex, System.currentTimeMillis(), loc);
                // A fix is usable only when the circle and building IDs are not -1 and the floor
                // is non-zero; otherwise node and location are cleared together in the else
                // branch.
                if (loc.nCirleID != -1 && loc.nBuildingID != -1 && loc.nFloor != 0) {
                    JNINode node = new JNINode();
                    node.nNodeID = -1;
                    node.coord = loc.coord;
                    node.outdoorCoord = loc.outdoorCoord;
                    node.sLevel = (short) loc.nFloor;
                    node.strSqlite = loc.strSqlite;
                    RouteState.routeCache.setNode(node);
                    RouteState.routeCache.setNodeLocation(loc);
                } else {
                    RouteState.routeCache.setNode((JNINode) null);
                    RouteState.routeCache.setNodeLocation((JNILocation) null);
                }
                LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(new Intent("REPAINT_INDOORMAP_ACTION"));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return locateLoop();
    }

}
