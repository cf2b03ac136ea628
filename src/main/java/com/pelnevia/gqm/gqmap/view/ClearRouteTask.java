/*
 * Runnable that stops the route plan on the handler's view; onShowRouteOnMap starts it on a new
 * thread.
 */
package com.pelnevia.gqm.gqmap.view;

class ClearRouteTask implements Runnable {
    final MapMessageHandler handler;

    ClearRouteTask(MapMessageHandler outerClass) {
        this.handler = outerClass;
    }

    @Override
    public void run() {
        handler.mapFragment.stopRoutePlan();
    }
}
