/*
 * Runnable that stops the camera preview on the CameraManager for the handler's fragment context;
 * any exception thrown while stopping is caught and dropped.
 */
package com.pelnevia.gqm.gqmap.view;

import com.pelnevia.gqm.camera.CameraManager;

class CameraStopTask implements Runnable {
	final MapMessageHandler mapController;

	CameraStopTask(MapMessageHandler controller) {
		mapController = controller;
	}

	@Override
	public void run() {
		try {
			CameraManager.getInstance(mapController.mapFragment.context)
					.stopPreview();
		} catch (Exception e) {
		}
	}
}
