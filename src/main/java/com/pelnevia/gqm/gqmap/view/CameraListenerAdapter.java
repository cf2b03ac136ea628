/*
 * Camera mask listener bound to a MapMessageHandler; its result callback ignores the flag it is
 * given.
 */
package com.pelnevia.gqm.gqmap.view;

import com.pelnevia.gqm.camera.MaskListener;

class CameraListenerAdapter implements MaskListener {
	final MapMessageHandler mapController;

	CameraListenerAdapter(MapMessageHandler controller) {
		mapController = controller;
	}

	@Override
	public void onResult(boolean x) {
	}
}
