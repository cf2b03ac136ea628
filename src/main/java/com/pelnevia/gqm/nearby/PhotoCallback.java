/*
 * Finishes PaiyipaiActivity when the mask listener reports false. A true result leaves it running.
 */
package com.pelnevia.gqm.nearby;

import com.pelnevia.gqm.camera.MaskListener;

class PhotoCallback implements MaskListener {
	final PaiyipaiActivity activity;

	PhotoCallback(PaiyipaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (!result) {
			activity.finish();
		}
	}
}
