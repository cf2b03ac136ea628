package com.pelnevia.gqm.nearby;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final PaiyipaiActivity activity;

	BackKeyListener(PaiyipaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean isHandled = false;
		// Consumes the Home and Search keys and runs dismissLoadingDialog. All other keys,
		// including Back, pass through.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {

			activity.dismissLoadingDialog();
			isHandled = true;
		}
		return isHandled;
	}
}
