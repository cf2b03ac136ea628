/*
 * Holds one download's source URL, target path, last progress percentage and the Handler that
 * receives status messages. The worker thread writes progress and reads cancelled, which the UI
 * listeners set.
 */
package com.pelnevia.gqm.update;

import android.os.Handler;

public class DownloadTask {
	private String url;
	private String savePath;
	/**
	 * Percentage written by DownloadThread; it can reach 101 because 1 is added after truncation.
	 */
	private int progress;
	private Handler handler;
	public boolean cancelled;

	public DownloadTask() {
		cancelled = false;
	}

	public String getUrl() {
		return url;
	}

	public void setProgress(int i) {
		progress = i;
	}

	public void setHandler(Handler handler1) {
		handler = handler1;
	}

	public void setUrl(String url1) {
		url = url1;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath1) {
		savePath = savePath1;
	}

	public int getProgress() {
		return progress;
	}

	public Handler getHandler() {
		return handler;
	}
}
