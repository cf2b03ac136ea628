/*
 * Exercises the shop home pages against the local BackendServer: ShopHomeActivity_Zoom, and also
 * ShopHomeActivity opened directly. A page is reached either through ShopSearchTest's search
 * helpers or by host.start with an intent shaped like a search row's. Each test then checks the
 * shown texts, follows through the follow helper, or takes the logged-out path to LoginActivity.
 * In the logged-in tests the follow taps come in pairs, so the member's follow ends as it began.
 */
package com.pelnevia.gqm.guangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** A shop's home page, reached from a search; its coupons, shares, follow and route buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	/**
	 * Texts shop 102's page must show, checked with containsAll so their order and any other texts
	 * on the page do not matter; both the search path and the direct start use it.
	 */
	private static final List<String> SHOP_102 = Arrays.asList("衣尚服饰", "地址：光谷购物中心2楼", "电话：027-87000102",
			"营业时间：10:00-21:30", "衣尚服饰50元代金券", "周末商场上新，这件外套很合身");

	/** The intent a search row builds for shop 102 (SearchShopClickListener). */
	private static Intent shop(Class<?> page, String shopMapId) {
		// Only the page class and the shop map id vary; area 01, city 420100, circle 01 and the
		// name stay fixed, so the unknown-shop case differs from shop 102 only in its id.
		return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("shop_shopmapid", shopMapId)
				.putExtra("shop_areaid", "01").putExtra("city_id", "420100").putExtra("circle_id", "01")
				.putExtra("shop_name", "衣尚服饰");
	}

	/** Taps the follow button, waits for the answer and gives its toast. */
	private String follow(Activity page) {
		// The count is taken before the tap so the wait ends on this tap's toast rather than an
		// earlier one. If none comes within 5000 ms, the older latest toast is returned and the
		// caller's assertion fails.
		int before = ShadowToast.shownToastCount();
		page.findViewById(R.id.follow).performClick();
		host.idleUntil(() -> ShadowToast.shownToastCount() > before, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theShopPageFromASearchFollowsAndRoutes() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		SearchResultActivity result = ShopSearchTest.search(host, ShopSearchTest.openSearch(host), "衣尚");
		assertTrue(host.idleUntil(() -> ShopSearchTest.texts(result).contains("衣尚服饰(光谷购物中心2楼)"), 10000));
		ShopSearchTest.tapRow(result.shopList, 0);
		ShopHomeActivity_Zoom page = host.runUntil(ShopHomeActivity_Zoom.class, 5000);
		assertTrue(host.idleUntil(() -> ShopSearchTest.texts(page).containsAll(SHOP_102), 5000));

		assertEquals("关注成功", follow(page));
		assertTrue(ShopSearchTest.texts(page).contains("已关注"));
		assertEquals("取消关注成功", follow(page));
		assertTrue(ShopSearchTest.texts(page).contains("关注"));

		// The indoor route button shows the shop on the map of tab 0 and closes the pages.
		page.findViewById(R.id.indoor_nav).performClick();
		// The page finishing while the current tab index is 0 shows that the route button moved
		// the main screen to its map tab.
		assertTrue(host.idleUntil(() -> page.isFinishing() && FragmentMain.currentTabIndex == 0, 5000));
		// The shop's code reaches the map through the temp_data prefs, where it reads back as 102.
		assertEquals("102", PrefsHelper.getObject(main, "temp_data", "selected_shop_code"));
	}

	@Test
	public void loggedOutFollowAsksToLogInAndAnUnknownShopCloses() {
		host.startToMain();
		Activity page = host.start(shop(ShopHomeActivity_Zoom.class, "102"));
		assertTrue(host.idleUntil(() -> ShopSearchTest.texts(page).contains("关注"), 5000));
		page.findViewById(R.id.follow).performClick();
		// Without a login, the follow tap opens LoginActivity.
		assertNotNull(host.runUntil(LoginActivity.class, 5000));

		Activity unknown = host.start(shop(ShopHomeActivity_Zoom.class, "999"));
		// An unknown shop map id such as 999 makes the page finish, and this toast names the
		// reason.
		assertTrue(host.idleUntil(unknown::isFinishing, 5000));
		assertEquals("该商家不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOtherShopPageWorksWhenOpened() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		// Nothing in the app starts ShopHomeActivity; opened as the search opens the shop page.
		Activity page = host.start(shop(ShopHomeActivity.class, "102"));
		// Same texts and follow toggle as the zoom page, on the page class that is started only
		// here.
		assertTrue(host.idleUntil(() -> ShopSearchTest.texts(page).containsAll(SHOP_102), 5000));
		assertEquals("关注成功", follow(page));
		assertEquals("取消关注成功", follow(page));
	}

	@Test
	public void loggedOutFollowLogsInAndShowsTheMembersFollow() {
		// No startToMain or login here: openSearch starts the main screen itself, so the follow
		// tap below finds no member.
		SearchResultActivity result = ShopSearchTest.search(host, ShopSearchTest.openSearch(host), "味道");
		assertTrue(host.idleUntil(() -> ShopSearchTest.texts(result).contains("味道小馆(光谷购物中心1楼)"), 10000));
		ShopSearchTest.tapRow(result.shopList, 0);
		ShopHomeActivity_Zoom page = host.runUntil(ShopHomeActivity_Zoom.class, 5000);
		assertTrue(host.idleUntil(() -> ShopSearchTest.texts(page).contains("地址：光谷购物中心1楼"), 5000));
		page.findViewById(R.id.follow).performClick();
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		// After member 2 logs in, the same page instance comes back to the front and shows the
		// follow that member already has.
		host.submitLogin(login, "13800000002", "pass1002");
		// back on the page: member 2 follows shop 101 (shop_attentions)
		assertTrue(host.idleUntil(() -> host.current() == page && ShopSearchTest.texts(page).contains("已关注"), 5000));
	}
}
