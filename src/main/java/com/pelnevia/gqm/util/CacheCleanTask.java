/*
 * Background job that deletes the image, logo and temp directories, then reports through the
 * callback stored by FileUtils.startCacheClean.
 */
package com.pelnevia.gqm.util;

import java.io.File;

class CacheCleanTask implements Runnable {
	@Override
	public void run() {
		FileUtils.deleteDir(new File(AppConfig.imgDir));
		FileUtils.deleteDir(new File(AppConfig.logoDir));
		FileUtils.deleteDir(new File(AppConfig.tempDir));
		FileUtils.callback.onCleared(true);
	}
}
