/*
 * Covers the path from process start to the main screen: the application's engine, push, location
 * and image-loader setup; launching through the first-run guide; auto-login from login_info
 * preferences; the forced-update dialog; tab switching; and the double-Back exit. launchAs seeds
 * login_info with a launch count and credentials before launching, and swipeLeft and back build
 * the touch and key events a person would make. BackendServer, started once for the class, answers
 * the login and version requests.
 */
package com.pelnevia.gqm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import Android.Navi.INavi;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;
import com.tencent.android.tpush.XGPushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/**
 * The start: process start-up, splash with update gate, auto-login and the first-run guide
 *, the main screen's tabs and Back, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A new AppHost per test instance, so each test launches its own app session.
	 */
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	/** The process start brings up the indoor engine, push, location and image loading. */
	@Test
	public void applicationStartsEngines() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
		assertTrue(AppApplication.naviInitialized);
		// A scale of 1 for the current plan index is read as the navigation engine having been set
		// up at start.
		assertEquals(1f, INavi.GetScale(RouteState.planIndex), 0f);
		assertNotNull(XGPushManager.getToken());
		assertNotNull(AppApplication.locationClient);
		assertTrue(ImageLoader.getInstance().isInited());
	}

	/** A fresh install: splash, the two guide pages, the enter button, the main screen. */
	@Test
	public void freshInstallShowsGuideThenMain() {
		host.launch();
		IntroduceActivity intro = host.runUntil(IntroduceActivity.class, 10000);
		assertNotNull(intro);
		View enter = intro.findViewById(R.id.introduce_enter);
		// The enter button is hidden on the first guide page.
		assertEquals(View.GONE, enter.getVisibility());
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager_guide);
		swipeLeft(pager);
		// The display draws frames while the pager settles on the last page.
		for (int i = 0; i < 60 && enter.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			intro.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertNotNull(host.runUntil(FragmentMain.class, 10000));
		// Entering from the guide stores a launch count of 1 in login_info.
		assertEquals(1, PrefsHelper.getObject(intro, "login_info", "login_count"));
	}

	/** A returning user with stored credentials is logged in and stored before the main screen. */
	@Test
	public void returningUserLogsInAutomatically() {
		FragmentMain main = launchAs("13800000001", "pass1001");
		User user = (User) PrefsHelper.getObject(main, "user_info", "user_info");
		assertEquals("小林", user.getName());
		assertNotNull(user.getToken());
		assertEquals("1", XGPushManager.getAccount());
	}

	/** A refused auto-login (wrong stored password) goes on as a guest. */
	@Test
	public void loginFailureContinuesAsGuest() {
		FragmentMain main = launchAs("13800000001", "wrong");
		assertNull(PrefsHelper.getObject(main, "user_info", "user_info"));
	}

	/** A forced update on the server stops start-up at a prompt that cannot be cancelled. */
	@Test
	public void forcedUpdateStopsAtPrompt() throws Exception {
		// A version row with isforced "1", appended to the versions table for this test only.
		JsonObject forced = new JsonObject();
		forced.addProperty("id", "9");
		forced.addProperty("vercode", "V9.0");
		forced.addProperty("verdesc", "必须更新");
		forced.addProperty("verpath", "/download/gqm-9.0.apk");
		forced.addProperty("isforced", "1");
		BackendServer server = BackendServer.start();
		server.store.insert("versions", forced);
		try {
			host.launch();
			assertTrue(host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("必须更新"));
			assertFalse(shadowOf(prompt).isCancelable());
			// runUntil returns null when it times out, so no main screen may appear within 2 s
			// while the prompt is up.
			assertNull(host.runUntil(FragmentMain.class, 2000));
		} finally {
			// Removes the last row of versions, which is the one inserted above.
			server.store.table("versions").remove(server.store.table("versions").size() - 1);
		}
	}

	/** The tabs show their fragment and hide the others; the Share tab stays hidden. */
	@Test
	public void tabsSwitch() {
		FragmentMain main = host.startToMain();
		// tab_1 is the hidden Share tab, so the loop below taps only tabs 2, 3 and 0.
		assertEquals(View.GONE, main.findViewById(R.id.tab_1).getVisibility());
		int[] buttons = { R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3 };
		int blue = main.getResources().getColor(R.color.txt_blue);
		for (int tab : new int[] { 2, 3, 0 }) {
			main.findViewById(buttons[tab]).performClick();
			// The condition is always true; the call is used only to run the click's pending work
			// before the visibilities are checked.
			host.idleUntil(() -> true, 1000);
			for (int i = 0; i < 4; i++) {
				// For each tapped tab only the matching fragment is VISIBLE and the other three
				// are GONE; the tapped button's text must also be txt_blue.
				assertEquals("tab " + tab + ", fragment " + i, i == tab ? View.VISIBLE : View.GONE, FragmentMain.fragments[i].getView().getVisibility());
			}
			assertEquals(blue, ((TextView) main.findViewById(buttons[tab])).getCurrentTextColor());
		}
	}

	/** Back once warns, Back again within two seconds leaves and drops the session. */
	@Test
	public void backTwiceExits() {
		FragmentMain main = launchAs("13800000001", "pass1001");
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		// A second Back straight after the first finishes the activity and clears the stored
		// user_info.
		assertTrue(main.isFinishing());
		assertNull(PrefsHelper.getObject(main, "user_info", "user_info"));
	}

	/**
	 * Stores login_count 1, the account and password, and login_type 1 before launch. The 20 s
	 * limit covers splash, auto-login and the main screen in one wait.
	 */
	private FragmentMain launchAs(String account, String password) {
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_count", 1);
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_name", account);
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_password", password);
		PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", "login_type", 1);
		host.launch();
		FragmentMain main = host.runUntil(FragmentMain.class, 20000);
		assertNotNull(main);
		return main;
	}

	/**
	 * Builds a swipe from 90% to 10% of the width along the middle line: a DOWN, eight MOVE events
	 * stepping 10% every 10 ms, and an UP at 90 ms. For a 1000 px wide pager the MOVEs run x =
	 * 800, 700, down to 100.
	 */
	private static void swipeLeft(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float w = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
	}

	/**
	 * A full key press, down then up, as a hardware Back key delivers it.
	 */
	private static void back(FragmentMain main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
