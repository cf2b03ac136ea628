package com.pelnevia.gqm.gqmap.view;

class ResetFlagTask implements Runnable {
    final MapMessageHandler handler;

    ResetFlagTask(MapMessageHandler outerClass) {
        this.handler = outerClass;
    }

    @Override
    public void run() {
        // Runs 500 ms after a map switch completes; until then bRouteLockMap stays as set.
        handler.mapFragment.bRouteLockMap = false;
    }
}
