/*
 * Runnable that shows the route start point's detail card after a delay. Mode 1 gives card type 2
 * and any other mode type 0. It then removes the view's selected marker if one exists.
 */
package com.pelnevia.gqm.gqmap.view;

import com.pelnevia.gqm.gqmap.state.RouteState;

class DelayedRouteTask implements Runnable {
    final MapMessageHandler handler;
    private final int mode;

    DelayedRouteTask(MapMessageHandler outerClass, int mode) {
        this.handler = outerClass;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            handler.mapFragment.showDetailCard(
                    RouteState.startPoint, 2);
        } else {
            handler.mapFragment.showDetailCard(
                    RouteState.startPoint, 0);
        }
        if (handler.mapFragment.selectMarker != null) {
            handler.mapFragment.selectMarker.remove();
        }
    }
}
