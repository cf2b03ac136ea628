/*
 * Key handler for the progress dialog. In an optional update, the back key closes the dialog and
 * stops the download. Every other key, and the back key during a forced update, is consumed.
 */
package com.pelnevia.gqm.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener implements DialogInterface.OnKeyListener {
	final UpdateManager updateManager;
	private final boolean forceUpdate;

	DownloadKeyListener(UpdateManager urdatemanager,
			boolean flag) {
		super();
		updateManager = urdatemanager;
		forceUpdate = flag;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Keycode 4 is KEYCODE_BACK. Returning false lets the back press go on; returning true
		// swallows the event.
		if (keyCode == 4 && !forceUpdate) {
			updateManager.progressDialog.dismiss();
			updateManager.downloadTask.cancelled = true;
			return false;
		} else {
			return true;
		}
	}
}
