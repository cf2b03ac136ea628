/*
 * Runnable that shows the detail card for RouteState.endPoint, in mode 2 when built with action 1
 * and in mode 0 otherwise, then removes the fragment's selected marker if there is one.
 */
package com.pelnevia.gqm.gqmap.view;

import com.pelnevia.gqm.gqmap.state.RouteState;

class MapUpdateTask implements Runnable {
	private final int action;
	final MapMessageHandler mapController;

	MapUpdateTask(MapMessageHandler controller, int x) {
		mapController = controller;
		action = x;
	}

	@Override
	public void run() {
		if (action == 1) {
			mapController.mapFragment.showDetailCard(RouteState.endPoint, 2);
		} else {
			mapController.mapFragment.showDetailCard(RouteState.endPoint, 0);
		}
		if (mapController.mapFragment.selectMarker != null) {
			mapController.mapFragment.selectMarker.remove();
		}
	}
}
