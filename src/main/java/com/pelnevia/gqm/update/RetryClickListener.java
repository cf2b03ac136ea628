/*
 * Handles the update dialog's first button: it closes the prompt and opens the progress dialog,
 * which starts the download, and it passes the forced-update flag on.
 */
package com.pelnevia.gqm.update;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final UpdateManager updateManager;
	private final boolean forceUpdate;

	RetryClickListener(UpdateManager urdatemanager, boolean flag) {
		super();
		updateManager = urdatemanager;
		forceUpdate = flag;
	}

	@Override
	public void onClick(View view)
	{
		updateManager.updateDialog.dismiss();
		updateManager.showDownloadDialog(forceUpdate);
	}
}
