/*
 * Drives the mall and district detail page, MarketOrDistrictDetailActivity, against the local
 * BackendServer, which is started once per class. One test reaches the page as a logged-in member
 * through the followed-malls list, toggles the follow count and opens a coupon. The other test
 * starts the page directly with hand-built intents to cover a logged-out follow, an unknown area
 * id, a district page and a network failure. The @After step sets AppConfig.apiUrl back to the
 * gqm.apiUrl property because a test points it at an unreachable port.
 */
package com.pelnevia.gqm.guangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.my.MyAttentionListActivity;
import com.pelnevia.gqm.nearby.CouponDetailActivity;
import com.pelnevia.gqm.util.AppConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BackendServer;

/** A mall's (or district's) page with its coupons, shares and follow. */
@RunWith(RobolectricTestRunner.class)
public class MallDetailTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void reset() {
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
	}

	/** The intent a row of the followed malls builds (my.AttentionItemClickListener). */
	private static Intent mall(String areaId) {
		return new Intent(RuntimeEnvironment.getApplication(), MarketOrDistrictDetailActivity.class)
				.putExtra("city_id", "420100").putExtra("circle_id", "01").putExtra("areaId", areaId);
	}

	/**
	 * True only when every given text appears somewhere in the page's window, in any order, as
	 * ShopSearchTest.texts collects them.
	 */
	private boolean shows(Activity page, String... texts) {
		return ShopSearchTest.texts(page).containsAll(Arrays.asList(texts));
	}

	@Test
	public void aFollowedMallsPageShowsItsCouponsAndSharesAndUnfollows() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000002", "pass1002");
		main.findViewById(R.id.menu_attention_layout).performClick();
		MyAttentionListActivity follows = host.runUntil(MyAttentionListActivity.class, 5000);
		follows.findViewById(R.id.tab_mall).performClick();
		assertTrue(host.idleUntil(() -> shows(follows, "光谷购物中心"), 5000));
		// tapRow skips the list's loading header, so row 0 is the first followed mall, 光谷购物中心.
		ShopSearchTest.tapRow(follows.findViewById(R.id.slv_attention), 0);
		MarketOrDistrictDetailActivity page = host.runUntil(MarketOrDistrictDetailActivity.class, 5000);
		assertTrue(host.idleUntil(() -> shows(page, "光谷购物中心", "1人关注", "味道小馆满100减20", "衣尚服饰50元代金券",
				"周末商场上新，这件外套很合身"), 5000));

		View count = page.findViewById(R.id.attention_text);
		// The count view is also the follow toggle: each tap flips the count between 1 and 0 and
		// shows a toast, and the second tap undoes the first.
		count.performClick();
		assertTrue(host.idleUntil(() -> shows(page, "0人关注"), 5000));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		count.performClick();
		assertTrue(host.idleUntil(() -> shows(page, "1人关注"), 5000));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		// The page's second coupon opens that coupon's detail.
		ListView coupons = page.findViewById(R.id.coupon_list);
		coupons.performItemClick(null, 1, 1);
		CouponDetailActivity detail = host.runUntil(CouponDetailActivity.class, 5000);
		// The expected title is read from the page's own coupons list rather than written here, so
		// the check holds whichever coupon the server puts second.
		String title = page.coupons.get(1).getCtitle();
		assertTrue(host.idleUntil(() -> shows(detail, title), 5000));
	}

	@Test
	public void loggedOutFollowUnknownMallDistrictAndNetworkFailure() {
		host.startToMain();
		// Not logged in here: area 02 opens with 0 followers, and the follow tap leads to
		// LoginActivity instead of the server.
		Activity page = host.start(mall("02"));
		assertTrue(host.idleUntil(() -> shows(page, "光谷步行街", "0人关注"), 5000));
		page.findViewById(R.id.attention_text).performClick();
		assertNotNull(host.runUntil(LoginActivity.class, 5000));

		host.start(mall("99"));
		assertTrue(host.idleUntil(() -> "该商场不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// A district's page counts the followers of its malls; its count is not a follow button.
		Activity district = host.start(mall(null).putExtra("is_district", true));
		assertTrue(host.idleUntil(() -> shows(district, "光谷商圈", "1人关注"), 5000));
		district.findViewById(R.id.attention_text).performClick();
		// A short runUntil that still returns the district page shows the tap opened no other
		// screen.
		assertEquals(district, host.runUntil(Activity.class, 500));

		// With apiUrl at port 1 the load fails and the empty view shows; apiUrl is restored before
		// the tap so the retry loads the mall.
		AppConfig.apiUrl = "http://127.0.0.1:1";
		Activity failed = host.start(mall("01"));
		View empty = failed.findViewById(R.id.empty_view);
		assertTrue(host.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
		AppConfig.apiUrl = System.getProperty("gqm.apiUrl");
		empty.performClick();
		assertTrue(host.idleUntil(() -> shows(failed, "光谷购物中心", "1人关注"), 5000));
	}
}
