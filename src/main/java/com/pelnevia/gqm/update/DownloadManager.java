/*
 * Lazily created singleton that runs each DownloadTask on a fresh DownloadThread, so startDownload
 * returns at once.
 */
package com.pelnevia.gqm.update;

import com.pelnevia.gqm.util.Logger;

public class DownloadManager {
	private static DownloadManager instance = null;
	private final String tag = "GEMZB.DownloadManager";

	public static DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	public void startDownload(DownloadTask task) {
		Logger.debug(tag, "DownloadTask");
		new DownloadThread(this, task).start();
	}

}
