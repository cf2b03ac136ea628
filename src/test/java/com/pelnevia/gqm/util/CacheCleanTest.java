/*
 * Files are placed in the image, logo, temp, file and cache folders named by AppConfig. Then the
 * clear-cache row in Settings is tapped, from the My tab. After the toast appears, the first three
 * folders must be gone entirely and the files in the other two must still exist.
 */
package com.pelnevia.gqm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.my.SettingsActivity;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Settings' "clear cache" row deletes the image, logo and temp folders and keeps the others.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanTest {

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	private static File put(String dir, String name) throws IOException {
		// The folder and the name are joined without a separator, so each AppConfig folder path
		// must already end with one.
		File file = new File(dir + name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	@Test
	public void clearCacheRowEmptiesTheCacheFolders() throws Exception {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		// A nested path checks that the whole image folder tree is removed, not only the files at
		// its top level.
		put(AppConfig.imgDir, "a/1.jpg");
		put(AppConfig.logoDir, "upload.jpg");
		put(AppConfig.tempDir, "crop.jpg");
		File kept = put(AppConfig.fileDir, "gqm.apk");
		File cached = put(AppConfig.cacheDir, "page.json");

		main.findViewById(R.id.tab_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.setting_layout).performClick();
		SettingsActivity settings = host.runUntil(SettingsActivity.class, 5000);
		settings.findViewById(R.id.cache_clean_layout).performClick();

		// Deletion may run off the main thread, so the folders are checked only after the toast
		// confirms that it finished.
		assertTrue(host.idleUntil(() -> "缓存已清空".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(new File(AppConfig.imgDir).exists());
		assertFalse(new File(AppConfig.logoDir).exists());
		assertFalse(new File(AppConfig.tempDir).exists());
		assertTrue(kept.exists() && cached.exists());
	}
}
