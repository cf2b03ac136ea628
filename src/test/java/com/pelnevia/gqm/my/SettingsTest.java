/*
 * Drives the settings screen and the screens it opens through Robolectric against a BackendServer
 * started once for the class, checking both the app's views and the server's stored rows. Each
 * test reaches settings through openSettings, either as a guest or logged in, and the @After hook
 * hands the shared AppHost to MyTab.close. Tests that add suggestion rows remove them again,
 * because the server and its store live for the whole class. The host tests also change the stored
 * "user_host" preference and AppConfig.apiUrl, which the app reads when it restarts.
 */
package com.pelnevia.gqm.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import server.BackendServer;
import server.Store;

/**
 * Settings (its cache clearing is CacheCleanTest's), feedback, about, the agreement and
 * the avatar viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static BackendServer server;

	@BeforeClass
	public static void server() throws Exception {
		server = BackendServer.start();
	}

	/**
	 * JUnit creates a new test instance for each test method, so every test gets its own AppHost.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		MyTab.close(host);
	}

	/**
	 * The logIn flag picks MyTab.open for a logged-in member or host.startToMain for a guest;
	 * either way the fourth tab is tapped, the settings row is opened and the SettingsActivity
	 * that comes up is returned.
	 */
	private SettingsActivity openSettings(boolean logIn) {
		FragmentMain main = logIn ? MyTab.open(host) : host.startToMain();
		main.findViewById(R.id.tab_3).performClick();
		return MyTab.tap(host, main.findViewById(R.id.setting_layout), SettingsActivity.class);
	}

	@Test
	public void hostDialogRefusesAWrongHostAndRestartsWithAGoodOne() {
		SettingsActivity settings = openSettings(false);
		// The first address is refused and the second is accepted, so one loop runs the dialog
		// twice and the asserts below check the outcome of both.
		for (String typed : new String[] { "10.0.0.8:8083", "192.168.0.20:8083" }) {
			settings.findViewById(R.id.set_lan_ip_layout).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((TextView) dialog.findViewById(R.id.ip_et)).setText(typed);
			dialog.findViewById(R.id.input_dialog_tv_ok).performClick();
		}
		// The toast from the first, refused address is still the latest one after the loop, so the
		// accepted second address raised none.
		assertEquals("IP或端口错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("http://192.168.0.20:8083", PrefsHelper.getObject(settings, "user_host", "user_host"));
		Intent restart = shadowOf(settings).getNextStartedActivity();
		// The restart targets the package's launch activity and clears the task, so the app comes
		// up fresh and reads the stored host.
		assertEquals(settings.getPackageManager().getLaunchIntentForPackage(settings.getPackageName()).getComponent(), restart.getComponent());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// One restart, and the dialog is closed.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theStoredHostIsTheServerAfterTheRestartAndClearingItGoesBack() {
		SettingsActivity settings = openSettings(true);
		// The host stored is the server replacement under its loopback name (the dialog takes
		// only 192.168.0.x), not the address the app was built with.
		String stored = server.url.replace("127.0.0.1", "localhost");
		// Writing the preference directly gets round the dialog's address check before the
		// restart.
		PrefsHelper.putObject(settings, "user_host", "user_host", stored);
		settings.restartApp();
		host.runUntil(com.pelnevia.gqm.main.SplashActivity.class, 5000);
		// Splash is awaited before the main screen, with a long 20 s timeout to cover the
		// automatic login that the restart runs.
		FragmentMain main = host.runUntil(FragmentMain.class, 20000);
		assertEquals(stored, AppConfig.apiUrl);
		// the automatic login at the start went to the stored host
		main.findViewById(R.id.tab_3).performClick();
		assertTrue(MyTab.texts(host, main, "小林").contains("小林"));
		// the My tab's reload of the member (it stores it, with "attention") is in before the clear
		assertTrue(host.idleUntil(() -> ((User) PrefsHelper.getObject(main, "user_info", "user_info")).getAttention() != null, 5000));
		// 清除IP: the restarted app is served from its built-in address again
		settings = MyTab.tap(host, main.findViewById(R.id.setting_layout), SettingsActivity.class);
		settings.findViewById(R.id.set_clear_ip_layout).performClick();
		// Confirming the clear-IP dialog restarts the app, so Splash and then the main screen are
		// awaited again.
		ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_tv_ok).performClick();
		host.runUntil(com.pelnevia.gqm.main.SplashActivity.class, 5000);
		// After the clear the member logs in again, here as account 13800000001.
		host.logIn(host.runUntil(FragmentMain.class, 20000), "13800000001", "pass1001");
		// An apiUrl equal to defaultApiUrl shows that the cleared preference no longer overrides
		// the built-in address.
		assertEquals(AppConfig.defaultApiUrl, AppConfig.apiUrl);
		assertTrue(MyTab.texts(host, host.runUntil(FragmentMain.class, 5000), "小林").contains("小林"));
	}

	@Test
	public void feedbackWithAPictureIsUploaded() throws Exception {
		SettingsActivity settings = openSettings(true);
		SuggestActivity suggest = MyTab.tap(host, settings.findViewById(R.id.set_suggest_layout), SuggestActivity.class);
		((TextView) suggest.findViewById(R.id.et_suggest_input)).setText("扶梯旁的指示牌太小");
		// the first picture slot, "手机相册" in the sheet, a picture from the gallery
		suggest.findViewById(R.id.iv_suggest_camera1).performClick();
		ShadowDialog.getLatestDialog().findViewById(102).performClick();
		Intent pick = shadowOf(suggest).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real 40 by 30 PNG is written into the app's cache directory, so the upload has a file
		// of known size to compare against.
		File picture = new File(suggest.getCacheDir(), "shelf.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The gallery result is delivered by hand with the file's Uri; the slot's delete icon
		// turning visible shows that the picture was taken in.
		shadowOf(suggest).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(View.VISIBLE, suggest.findViewById(R.id.iv_suggest_camera1_delete).getVisibility());
		// The row count before the commit is the index the new suggestion lands at, because it is
		// appended to the table.
		int before = server.store.table("suggestions").size();

		suggest.findViewById(R.id.title_bar_commit).performClick();
		assertTrue(MyTab.toast(host, "提交建议成功"));
		JsonObject sent = server.store.table("suggestions").get(before).getAsJsonObject();
		assertEquals("1", Store.str(sent, "mid"));
		assertEquals("扶梯旁的指示牌太小", Store.str(sent, "suggestion"));
		// The server keeps a path to the saved upload in "images"; an equal length shows that the
		// whole picture arrived.
		File uploaded = new File(sent.getAsJsonArray("images").get(0).getAsString());
		assertEquals(picture.length(), uploaded.length());
		// An emptied input box is how the screen shows that the suggestion went through.
		assertEquals("", ((TextView) suggest.findViewById(R.id.et_suggest_input)).getText().toString());
		// Removing the row leaves the class-wide store as the other tests expect it.
		server.store.table("suggestions").remove(before);
	}

	@Test
	public void aGalleryAnswerWithoutDataLeavesTheSlotEmpty() {
		SettingsActivity settings = openSettings(true);
		SuggestActivity suggest = MyTab.tap(host, settings.findViewById(R.id.set_suggest_layout), SuggestActivity.class);
		suggest.findViewById(R.id.iv_suggest_camera1).performClick();
		ShadowDialog.getLatestDialog().findViewById(102).performClick();
		Intent pick = shadowOf(suggest).getNextStartedActivityForResult().intent;
		// RESULT_OK with null data: the slot's delete icon staying GONE shows that nothing was
		// filled in.
		shadowOf(suggest).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(View.GONE, suggest.findViewById(R.id.iv_suggest_camera1_delete).getVisibility());
	}

	@Test
	public void feedbackNeedsTextOrPictureAndIsSentOnceAGuestLogsIn() {
		SuggestActivity suggest = MyTab.tap(host, openSettings(false).findViewById(R.id.set_suggest_layout), SuggestActivity.class);
		// An empty commit is refused with a toast before any login is asked for.
		suggest.findViewById(R.id.title_bar_commit).performClick();
		assertEquals("反馈意见没有输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) suggest.findViewById(R.id.et_suggest_input)).setText("地图很好用");
		suggest.findViewById(R.id.title_bar_commit).performClick();
		// A guest who has typed text is sent to the login screen instead of the text being sent.
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		host.submitLogin(login, "13800000002", "pass1002");
		// once logged in, the suggestion typed before goes out
		assertTrue(MyTab.toast(host, "提交建议成功"));
		JsonObject sent = server.store.find("suggestions", "suggestion", "地图很好用");
		// The row carries mid "2", the member who logged in with 13800000002, so the suggestion
		// was sent as that member.
		assertEquals("2", Store.str(sent, "mid"));
		server.store.table("suggestions").remove(sent);
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheAgreement() throws Exception {
		SettingsActivity settings = openSettings(false);
		AboutActivity about = MyTab.tap(host, settings.findViewById(R.id.set_about_layout), AboutActivity.class);
		// The version line is searched for among all texts of the window's view tree.
		assertTrue(AppHost.texts(about.getWindow().getDecorView()).contains("版本：V1.0"));
		GuangQiProtocalActivity agreement = MyTab.tap(host, about.findViewById(R.id.about_link_text), GuangQiProtocalActivity.class);
		String url = shadowOf((WebView) agreement.findViewById(R.id.protocol_webview)).getLastLoadedUrl();
		// The agreement address is the server's base url followed by the fixed path
		// /system/la.html.
		assertEquals(server.url + "/system/la.html", url);
		// the page the web view loads, as it fetches it
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertTrue(page.getContentType().startsWith("text/html"));
		// The \A delimiter makes Scanner return the whole stream as one token, so the page body is
		// checked in full.
		assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<h3>用户使用协议</h3>"));
	}

	@Test
	public void avatarViewerShowsTheMembersAvatar() {
		FragmentMain main = MyTab.open(host);
		// The avatar on the My tab opens the personal info screen, whose own icon opens the sheet.
		PersonalInfoActivity profile = MyTab.tap(host, main.findViewById(R.id.avatar_image), PersonalInfoActivity.class);
		profile.findViewById(R.id.icon_img).performClick();
		// "查看" in the avatar sheet
		ImageViewActivity viewer = MyTab.tap(host, ShadowDialog.getLatestDialog().findViewById(103), ImageViewActivity.class);
		// The viewer's window shows the title "我的".
		assertTrue(AppHost.texts(viewer.getWindow().getDecorView()).contains("我的"));
		ImageView image = (ImageView) viewer.findViewById(R.id.avatar_image);
		// user/1.png of the server is 48 x 48
		assertTrue(host.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48, 10000));
	}

	@Test
	public void agreementOfflineShowsRetry() {
		SettingsActivity settings = openSettings(false);
		AboutActivity about = MyTab.tap(host, settings.findViewById(R.id.set_about_layout), AboutActivity.class);
		ConnectivityManager connectivity = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the ConnectivityManager report no connection before the
		// agreement screen opens.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		GuangQiProtocalActivity agreement = MyTab.tap(host, about.findViewById(R.id.about_link_text), GuangQiProtocalActivity.class);
		// When offline, the agreement screen shows its error layout and never loads a URL into the
		// web view.
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.error_layout).getVisibility());
		assertNull(shadowOf((WebView) agreement.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
	}
}
