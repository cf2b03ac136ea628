/*
 * Handles the update dialog's second button. In a forced update it kills the app's own process;
 * otherwise it only closes the prompt and skips the update.
 */
package com.pelnevia.gqm.update;

import android.os.Process;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final UpdateManager updateManager;
	private final boolean forceUpdate;

	ExitClickListener(UpdateManager urdatemanager, boolean flag) {
		super();
		updateManager = urdatemanager;
		forceUpdate = flag;
	}

	@Override
	public void onClick(View view) {
		if (forceUpdate) {
			Process.killProcess(Process.myPid());
			System.exit(0);
		} else {
			updateManager.updateDialog.dismiss();
		}
	}
}
