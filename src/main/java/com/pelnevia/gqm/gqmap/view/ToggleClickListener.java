/*
 * Click listener that asks the handler's map fragment to shrink the camera view.
 */
package com.pelnevia.gqm.gqmap.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final MapMessageHandler mapController;

	ToggleClickListener(MapMessageHandler controller) {
		mapController = controller;
	}

	@Override
	public void onClick(View view) {
		mapController.mapFragment.shrinkCamera();
	}
}
