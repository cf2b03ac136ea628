package com.pelnevia.gqm.gqmap.view;

import com.pelnevia.gqm.gqmap.state.RouteState;

/**
 * The end-point twin of DelayedRouteTask, posted 500 ms after a map switch.
 */
class DelayedEndPointTask implements Runnable {
    final MapMessageHandler handler;
    private final int mode;

    DelayedEndPointTask(MapMessageHandler outerClass, int mode) {
        this.handler = outerClass;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 1 shows the end point's card with type 2, any other mode with type 0.
        handler.mapFragment.showDetailCard(RouteState.endPoint, mode == 1 ? 2 : 0);
        if (handler.mapFragment.selectMarker != null) {
            handler.mapFragment.selectMarker.remove();
        }
    }
}
