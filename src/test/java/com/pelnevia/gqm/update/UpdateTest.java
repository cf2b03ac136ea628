/*
 * These tests follow the update that the backend's versions table offers, which holds a row for
 * V1.1. They go from the badge on the My tab through Settings' update row and its prompt to the
 * download dialog. The downloaded file is compared with the server's stub package. An install
 * intent is expected only when Robolectric's package manager reports the archive with the same
 * signatures as the installed app. The tests that edit the versions row restore it in a finally
 * block, because the store belongs to the server shared by the whole class.
 */
package com.pelnevia.gqm.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.my.SettingsActivity;
import com.pelnevia.gqm.util.AppConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The update offered at start, from My's badge through Settings' update row to the download
 * of the package the server replacement serves and the install hand-off.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Kept so that the tests can edit and restore the versions row in its store.
	 */
	private static BackendServer server;
	private final AppHost host = new AppHost();
	/**
	 * Used to set up the package manager and to read the activities the app starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		server = BackendServer.start();
	}

	/** From the main screen: My tab (badge) -> settings -> update row; Settings opens. */
	private SettingsActivity openSettings(FragmentMain main) {
		main.findViewById(R.id.tab_3).performClick();
		// Runs the queued work so the version check has answered before the badge's visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.version_badge_imageview).getVisibility());
		main.findViewById(R.id.setting_layout).performClick();
		return host.runUntil(SettingsActivity.class, 5000);
	}

	/** Taps "立即更新" on the update prompt and waits for the download dialog to close. */
	private Dialog download(SettingsActivity settings) {
		settings.findViewById(R.id.set_update_layout).performClick();
		host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt shows the update notes stored on the server.
		assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("新增消息推送与缓存清理"));
		prompt.findViewById(R.id.dialog_bt_retry).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The download dialog closes once the download ends, whether it succeeds or fails, so the
		// tests check the result afterwards.
		assertTrue(host.idleUntil(() -> !progress.isShowing(), 10000));
		return progress;
	}

	@Test
	public void offeredUpdateDownloadsAndHandsThePackageToTheInstaller() throws Exception {
		FragmentMain main = host.startToMain();
		SettingsActivity settings = openSettings(main);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.update_badge_tv).getVisibility());
		// The device's package manager reads the app's signatures in the downloaded archive.
		String apk = AppConfig.fileDir + "gqm-1.1.apk";
		Signature[] signatures = { new Signature("0a0b0c") };
		// The installed app's signatures are set in the package manager so there is something to
		// compare the archive with.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signatures;
		// The archive info is registered for the path the download writes, so a lookup of that
		// file returns the matching signatures.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);

		Dialog progress = download(settings);

		// A finished download leaves the progress text at 100%.
		assertEquals("已下载 100%", ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/download/gqm-1.1.apk").toPath()),
				Files.readAllBytes(new File(apk).toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void packageWithoutTheAppsSignaturesIsNotInstalled() throws Exception {
		// No signatures are set up here, so the file is still downloaded but no install screen is
		// started.
		download(openSettings(host.startToMain()));
		assertTrue(new File(AppConfig.fileDir + "gqm-1.1.apk").isFile());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void packageMissingOnTheServerFailsWithAToast() {
		JsonObject row = server.store.find("versions", "vercode", "V1.1");
		// Points the offered version at a package the server does not have; it is restored in
		// finally.
		row.addProperty("verpath", "/download/gqm-9.9.apk");
		try {
			download(openSettings(host.startToMain()));
			assertEquals("下载更新失败", ShadowToast.getTextOfLatestToast());
		} finally {
			row.addProperty("verpath", "/download/gqm-1.1.apk");
		}
	}

	@Test
	public void checkWithNoNewerVersionSaysUpToDate() {
		JsonObject row = server.store.find("versions", "vercode", "V1.1");
		// With the only newer version removed, the My tab shows no badge and the update row
		// reports that the app is up to date.
		server.store.table("versions").remove(row);
		try {
			FragmentMain main = host.startToMain();
			main.findViewById(R.id.tab_3).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, main.findViewById(R.id.version_badge_imageview).getVisibility());
			main.findViewById(R.id.setting_layout).performClick();
			SettingsActivity settings = host.runUntil(SettingsActivity.class, 5000);
			settings.findViewById(R.id.set_update_layout).performClick();
			assertTrue(host.idleUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		} finally {
			server.store.table("versions").add(row);
		}
	}
}
