/*
 * Runnable that starts the camera preview on the CameraManager instance got from the map
 * fragment's context, which it reaches through the given handler.
 */
package com.pelnevia.gqm.gqmap.view;

import com.pelnevia.gqm.camera.CameraManager;

class CameraStartTask implements Runnable {
	final MapMessageHandler mapController;

	CameraStartTask(MapMessageHandler controller) {
		mapController = controller;
	}

	@Override
	public void run() {
		CameraManager.getInstance(mapController.mapFragment.context)
				.startPreview();
	}
}
