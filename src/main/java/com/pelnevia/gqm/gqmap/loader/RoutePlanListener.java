/*
 * Receives route plan callbacks for a RoutePlanTask. A walking result, including null, is stored
 * in owner.result, and then one thread waiting on owner.lock is woken. The transit, driving and
 * biking callbacks store nothing and notify no one.
 */
package com.pelnevia.gqm.gqmap.loader;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

class RoutePlanListener implements OnGetRoutePlanResultListener {

    /**
     * Shares result and lock with the thread that waits for the route, so both must be the same
     * objects the waiter uses.
     */
    final RoutePlanTask owner;

    RoutePlanListener(RoutePlanTask owner) {
        this.owner = owner;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

        // Assigned before notify so that the woken thread finds the result already in place.
        owner.result = result;
        if (null != result){
            if (result.error == SearchResult.ERRORNO.NO_ERROR){

            }
        }
        if (null != result && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
        }
        if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {

        }
        // wake the thread waiting for the route result
        synchronized (owner.lock) {
            // Must be called while holding owner.lock, or notify throws
            // IllegalMonitorStateException; it wakes only one waiting thread.
            owner.lock.notify();
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }
}
