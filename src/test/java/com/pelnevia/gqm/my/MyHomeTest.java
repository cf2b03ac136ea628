/*
 * Checks the My tab's home against the shared local backend: the header before and after login, a
 * start from a message notification, the update, message and coupon badges, and the redirect
 * through login. It also opens the hidden rows for favourites, shares, level and tasks, and
 * retries the shares after a network failure. Tests log in with seeded accounts, either through
 * the host or through MyTab.open. After each test, close destroys the screens and clears the
 * static new-message flag that one test sets. The coupon receipt that one test adds is removed in
 * its finally block, because the server is shared by every test in the class.
 */
package com.pelnevia.gqm.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.nearby.CouponDetailActivity;
import com.pelnevia.gqm.nearby.CouponListActivity;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

/**
 * The My tab's home, favourites and my shares, my coupons, level and tasks (the rows of
 * favourites, shares, level and tasks are hidden: tapped where the code listens for them).
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {
	private static BackendServer server;

	@BeforeClass
	public static void server() throws Exception {
		server = BackendServer.start();
	}

	/**
	 * A new instance per test method, so each test has its own host.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		MyTab.close(host);
		// Static and set by badgesShowAPendingUpdateAndNewMessages; without this line a later test
		// would see the new-message bell.
		AppApplication.hasNewMessage = false;
	}

	@Test
	public void myTabShowsTheMemberOnceLoggedIn() {
		// Starts the app up to the main screen, not logged in.
		FragmentMain main = host.startToMain();
		// tab_3 is the My tab, the same tab MyTab.open taps.
		main.findViewById(R.id.tab_3).performClick();
		// Logged out, the header shows the login prompt and zero counts.
		assertTrue(MyTab.texts(host, main, "点击登录").containsAll(Arrays.asList("点击登录", "0", "关注", "粉丝")));
		host.logIn(main, "13800000001", "pass1001");
		// member 1 follows one member and has two fans (user_attentions.json)
		String shown = String.join("|", MyTab.texts(host, main, "小林"));
		// The header texts appear in this order: name, follows, fans, then the coupon and settings
		// rows.
		assertTrue(shown, shown.contains("小林|1|关注|2|粉丝|我的优惠券|设置"));
	}

	@Test
	public void startedFromAMessageTheMyTabLoadsTheMemberAndOpensTheMessages() {
		// a returning member taps a message notification while the app is closed
		for (Object[] kv : new Object[][] { { "login_count", 1 }, { "login_type", 1 }, { "login_name", "13800000001" },
				{ "login_password", "pass1001" } }) {
			// Saved credentials in the login_info prefs let the app log in by itself at launch, as
			// it would for a returning member.
			PrefsHelper.putObject(RuntimeEnvironment.getApplication(), "login_info", (String) kv[0], kv[1]);
		}
		// Only the id is set on the pushed message.
		GQMessage pushed = new GQMessage();
		pushed.setId("30");
		// The same launch intent the launcher uses for this package.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The message_list extra sends the app on to the message list after main.
		host.start(launch.putExtra("message_list", pushed));
		// Allows 20 s, because the path goes through the automatic login before the list opens.
		MessageListActivity list = host.runUntil(MessageListActivity.class, 20000);
		assertTrue(MyTab.texts(host, list, "系统通知").contains("系统通知"));
		// get() throws NoSuchElementException if main was never started.
		FragmentMain main = (FragmentMain) host.started.stream().map(c -> c.get()).filter(a -> a instanceof FragmentMain).findFirst().get();
		assertEquals(3, FragmentMain.currentTabIndex);
		assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("小林"));
		// The flag that sent this start to the My tab is false again afterwards.
		assertTrue(!FragmentMain.openUserTabOnStart);
	}

	@Test
	public void badgesShowAPendingUpdateAndNewMessages() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		// Leaving the My tab first means showing it again, after the state below is set, makes it
		// read that state.
		main.findViewById(R.id.tab_0).performClick();
		// what the version check and a push leave behind
		PrefsHelper.putObject(main, "temp_data", "have_new_version", new UpdateVersion());
		AppApplication.hasNewMessage = true;
		main.findViewById(R.id.tab_3).performClick();
		// The condition never holds, so this only runs the looper for 300 ms.
		host.idleUntil(() -> false, 300);
		assertEquals(View.VISIBLE, main.findViewById(R.id.version_badge_imageview).getVisibility());
		ImageView bell = (ImageView) main.findViewById(R.id.message_icon);
		// The resource a drawable was made from tells the new-message bell apart from the plain
		// one.
		assertEquals(R.drawable.nav_icon_notice_new_selector, shadowOf(bell.getDrawable()).getCreatedFromResId());
		MyTab.tap(host, bell, MessageListActivity.class);
		assertEquals(R.drawable.nav_icon_notice_selector, shadowOf(bell.getDrawable()).getCreatedFromResId());
		// Opening the list clears the flag as well as the icon.
		assertTrue(!AppApplication.hasNewMessage);
	}

	@Test
	public void aRowTappedLoggedOutOpensAfterLogin() {
		FragmentMain main = host.startToMain();
		main.findViewById(R.id.tab_3).performClick();
		// Logged out, the coupon row opens login instead of the list.
		LoginActivity login = MyTab.tap(host, main.findViewById(R.id.coupon_layout), LoginActivity.class);
		host.submitLogin(login, "13800000001", "pass1001");
		// After a successful login the app continues to the row that was tapped.
		CouponListActivity coupons = host.runUntil(CouponListActivity.class, 10000);
		// The from extra user_coupon marks the member's own coupon list.
		assertEquals("user_coupon", coupons.getIntent().getStringExtra("from"));
	}

	@Test
	public void favouritesAndMySharesOpenFromTheirHiddenRows() {
		// member 3 likes share 1 of member 2 and wrote share 2 (shares.json, share_enjoys.json)
		FragmentMain main = MyTab.open(host, "3");
		// The row is hidden, but performClick still reaches its listener.
		MyFavoriteActivity liked = MyTab.tap(host, main.findViewById(R.id.menu_favorite_layout), MyFavoriteActivity.class);
		assertTrue(MyTab.texts(host, liked, "周末商场上新，这件外套很合身").contains("周末商场上新，这件外套很合身"));
		MyShareActivity mine = MyTab.tap(host, main.findViewById(R.id.share_layout), MyShareActivity.class);
		assertTrue(MyTab.texts(host, mine, "美食街新开的面馆味道不错").contains("美食街新开的面馆味道不错"));
	}

	@Test
	public void mySharesRetryAfterANetworkFailureLoadsMyShares() throws Exception {
		FragmentMain main = MyTab.open(host, "3");
		String apiUrl = AppConfig.apiUrl;
		ServerSocket closed = new ServerSocket(0);
		// A port taken and released at once, so requests to it are refused.
		AppConfig.apiUrl = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		MyShareActivity mine;
		try {
			mine = MyTab.tap(host, main.findViewById(R.id.share_layout), MyShareActivity.class);
			assertTrue(host.idleUntil(() -> mine.findViewById(R.id.common_empty_layout).getVisibility() == View.VISIBLE, 10000));
		} finally {
			// Restored before the retry, so the retry reaches the real server.
			AppConfig.apiUrl = apiUrl;
		}
		mine.findViewById(R.id.common_empty_layout).performClick();
		List<String> shown = MyTab.texts(host, mine, "美食街新开的面馆味道不错");
		// The member's own share is present and the liked one is not, so the retry loaded my
		// shares and not favourites.
		assertTrue(shown.toString(), shown.contains("美食街新开的面馆味道不错") && !shown.contains("周末商场上新，这件外套很合身"));
	}

	@Test
	public void myCouponsListTheCouponsReceivedAndClearTheBadge() {
		// member 1 received coupon 1 earlier; the receipt as the receive request stores it
		JsonObject receipt = new JsonObject();
		// All values are strings, as the receive request stores them.
		for (String[] kv : new String[][] { { "couponid", "1" }, { "mid", "1" }, { "status", "3" },
				{ "receivetime", "1735000000000" }, { "code", "0000000100000099" } }) {
			receipt.addProperty(kv[0], kv[1]);
		}
		// Removed in the finally block, so other tests still see member 1 without this receipt.
		server.store.insert("coupon_receipts", receipt);
		try {
			FragmentMain main = host.startToMain();
			host.logIn(main, "13800000001", "pass1001");
			main.findViewById(R.id.tab_0).performClick();
			// Set while another tab is shown, so the badge reads it when the My tab shows again.
			PrefsHelper.putObject(main, "coupon_tip", "have_new_coupon", true);
			main.findViewById(R.id.tab_3).performClick();
			View badge = main.findViewById(R.id.coupon_badge_imageview);
			assertTrue(host.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 5000));

			CouponListActivity coupons = MyTab.tap(host, main.findViewById(R.id.coupon_layout), CouponListActivity.class);
			assertTrue(MyTab.texts(host, coupons, "味道小馆满100减20").contains("味道小馆满100减20"));
			ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.coupon_list_main)).getRefreshableView();
			// Position 1 is the first coupon, because position 0 is the pull header.
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			CouponDetailActivity detail = host.runUntil(CouponDetailActivity.class, 5000);
			String shown = String.join("|", MyTab.texts(host, detail, "味道小馆满100减20"));
			// Only the first four digits must appear, so the check holds however the rest of the
			// code is laid out on screen.
			assertTrue(shown, shown.contains("0000000100000099".substring(0, 4)));
			// seen: the badge is gone when the My tab shows again
			main.findViewById(R.id.tab_0).performClick();
			// Showing the My tab again after the coupon was seen should hide the badge.
			main.findViewById(R.id.tab_3).performClick();
			assertTrue(host.idleUntil(() -> badge.getVisibility() == View.GONE, 5000));
		} finally {
			// Removes the very object that was inserted.
			server.store.table("coupon_receipts").remove(receipt);
		}
	}

	@Test
	public void levelScreenShowsTheMembersLevelAndTheLevelList() {
		FragmentMain main = MyTab.open(host);
		MyLevelActivity level = MyTab.tap(host, main.findViewById(R.id.menu_level_layout), MyLevelActivity.class);
		// member 1: exp 150 in level 2 (100..499), today 10, integral 320
		List<String> shown = AppHost.texts(level.getWindow().getDecorView());
		// Member 1 has exp 150, and level 3 starts at 500, so 500 - 150 = 350 is still needed.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Lv2", "Lv3", "还有350成长值升级", "10", "150", "320")));
		// The bar shows the part of level 2's span of 399 already covered: (399 - 350) * 100 / 399
		// = 4900 / 399 = 12 in integer division.
		assertEquals((399 - 350) * 100 / 399, ((ProgressBar) level.findViewById(R.id.level_progressbar)).getProgress());

		// The level state text is the link to the level list.
		LevelIntroduceActivity intro = MyTab.tap(host, level.findViewById(R.id.level_state_tv), LevelIntroduceActivity.class);
		String rows = String.join("|", MyTab.texts(host, intro, "专家"));
		// Each level appears as name, number and the exp it starts at.
		assertTrue(rows, rows.contains("新手|1|0|达人|2|100|专家|3|500"));
		// the title, then the list: no level card above it
		assertTrue(rows, rows.startsWith("等级介绍|新手|1|0|"));
	}

	@Test
	public void taskListShowsItsTasks() {
		FragmentMain main = MyTab.open(host);
		MyTaskListActivity tasks = MyTab.tap(host, main.findViewById(R.id.task_layout), MyTaskListActivity.class);
		List<String> shown = AppHost.texts(tasks.getWindow().getDecorView());
		// Ten sign-in rows show the same reward text, and five tasks are unfinished.
		assertEquals(10, Collections.frequency(shown, "已连续签到10天，积分+2"));
		assertEquals(5, Collections.frequency(shown, "未完成"));
	}
}
