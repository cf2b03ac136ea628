/*
 * Runs on the thread that created it and turns the download thread's status codes into UI changes.
 * Code 1 refreshes the bar and the text. Code 2 closes the progress dialog and installs only in a
 * forced update. Code 3 closes the dialog and shows a failure toast.
 */
package com.pelnevia.gqm.update;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.Utils;

class UpdateHandler extends Handler {
	final UpdateManager updateManager;

	UpdateHandler(UpdateManager urdatemanager) {
		super();
		updateManager = urdatemanager;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			int progress = updateManager.downloadTask.getProgress() ;
			updateManager.progressBar.setProgress(progress);
			String str = UpdateManager.appContext.getResources()
					.getString(R.string.down_load_content);
			// Only the text is capped at 100, because progress can arrive as 101.
			updateManager.progressText.setText(String.format(str, progress >100 ? 100 :progress ));
			break;

		case 2:
			updateManager.progressDialog.dismiss();
			// Reads the static flag set by init, not the flag passed to the dialogs.
			if (UpdateManager.forceUpdate)
				updateManager.installApk();
			break;

		case 3:
			updateManager.progressDialog.dismiss();
			Utils.showToast(UpdateManager.appContext,
					UpdateManager.appContext.getResources().getString(
							R.string.update_download_failed));
			break;
		}
	}
}
