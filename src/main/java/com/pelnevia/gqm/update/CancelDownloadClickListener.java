/*
 * Cancel-button handler for the progress dialog: it closes the dialog and sets the task's
 * cancelled flag, which the download loop checks after each chunk it writes.
 */
package com.pelnevia.gqm.update;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {
	final UpdateManager updateManager;

	CancelDownloadClickListener(UpdateManager urdatemanager) {
		super();
		updateManager = urdatemanager;
	}

	@Override
	public void onClick(View view) {
		updateManager.progressDialog.dismiss();
		updateManager.downloadTask.cancelled = true;
	}
}
