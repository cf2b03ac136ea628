/*
 * Worker thread that streams one task's URL over HTTP into its save path in 1 KB chunks, posting
 * status codes to the task's Handler: 1 after each read, 2 once the stream ends, and 3 on any
 * exception. The loop stops at end of stream or after cancelled is set; a cancel sends no closing
 * message. The streams and the connection are released in finally whatever the outcome.
 */
package com.pelnevia.gqm.update;

import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final DownloadManager manager;
	private DownloadTask task;
	public DownloadThread(DownloadManager downloadmanager, DownloadTask downloadtask)
	{
		super();
		manager = downloadmanager;
		task = downloadtask;
	}
    @Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream inputstream = null;
		FileOutputStream fileoutputstream = null;
		try {
			URL url = new URL(task.getUrl());
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.connect();
			// This is -1 when the server sends no length, and then the progress value is never
			// updated.
			int fileSize = connection.getContentLength();
			inputstream = connection.getInputStream();
			// Creates one directory level with mkdir before the output file is created; the save
			// path built by UpdateManager lies inside this directory.
			File file = new File(AppConfig.fileDir);
			if (!file.exists())
				file.mkdir();
			File out = new File(task.getSavePath());
			out.createNewFile();
			fileoutputstream = new FileOutputStream(out);
			byte buffer[] = new byte[1024];
			int downloadSize = 0;
			do {
				int read = inputstream.read(buffer);
				downloadSize += read;
				if (fileSize > 0)
					task.setProgress((int) (((float) downloadSize / (float) fileSize) * 100F)+1);
				task.getHandler().sendEmptyMessage(1);
				// read returns -1 at end of stream, and message 2 tells the UI the file is
				// complete.
				if (read <= 0) {
					task.getHandler().sendEmptyMessage(2);
					break;
				}
				fileoutputstream.write(buffer, 0, read);
			} while (!task.cancelled);
			fileoutputstream.close();
			inputstream.close();

		} catch (MalformedURLException e) {
			task.cancelled = true;
			task.getHandler().sendEmptyMessage(3);
			e.printStackTrace();
			Logger.debug("GEMZB.DownloadManager", "e=" + e.toString());
		} catch (Exception e) {
			task.cancelled = true;
			task.getHandler().sendEmptyMessage(3);
			Logger.debug("GEMZB.DownloadManager", "e=" + e.toString());
		} finally {
			Utils.closeQuietly(fileoutputstream);
			Utils.closeQuietly(inputstream);
			if (connection != null)
				connection.disconnect();
		}
	}
}
