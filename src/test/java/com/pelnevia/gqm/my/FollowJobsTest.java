/*
 * Tests the follow lists reached from the My tab (members, shops and malls followed, and fans) and
 * another member's home page, against fixture data in the BackendServer store. Tests log in a
 * fixture member through AppHost.logIn, or open a post while logged out, and read the lists as
 * text with AppHost.texts. Rows are driven by building them with the adapter's getView, clicking
 * their buttons, and waiting for the activity's backing list or the button visibilities to change.
 * Tests that change attention tables copy them first and restore them in finally, so later tests
 * see the starting data.
 */
package com.pelnevia.gqm.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.share.ShareDetailActivity;
import com.pelnevia.gqm.share.ShareJobsTest;
import com.pelnevia.gqm.util.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;
import server.Store;

/**
 * The members, shops and malls I follow, and my fans, from the My tab, and another
 * member's page with follow and unfollow.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@Test
	public void theMembersShopsAndMallsIFollowAndMyFansAreListed() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000002", "pass1002");
		// Member 2 shows one followed member and one fan.
		assertEquals("1", text(main, R.id.menu_attention_text));
		assertEquals("1", text(main, R.id.menu_fans_text));

		MyAttentionListActivity follows = openFollows(host, main);
		// Each row reads as name, follower count and follow-button text; here the followed member
		// follows back.
		assertEquals("[小林, 2人关注, 互相关注]", AppHost.texts(follows.listView).toString());
		follows.findViewById(R.id.tab_store).performClick();
		// The shop and mall tabs load after the click, so each tab's text is waited for rather
		// than asserted at once.
		assertTrue(host.idleUntil(() -> "[味道小馆, 2人关注, 取消关注]".equals(AppHost.texts(follows.listView).toString()), 5000));
		follows.findViewById(R.id.tab_mall).performClick();
		assertTrue(host.idleUntil(() -> "[光谷购物中心, 1人关注, 取消关注]".equals(AppHost.texts(follows.listView).toString()), 5000));
		// Finishing the list makes the main screen current again for the fans tap.
		follows.finish();

		main.findViewById(R.id.menu_fans_layout).performClick();
		MyFensiListActivity fans = host.runUntil(MyFensiListActivity.class, 5000);
		assertTrue(host.idleUntil(() -> "[小林, 2人关注, 互相关注]".equals(AppHost.texts(fans.listView).toString()), 5000));
	}

	@Test
	public void aFanIsFollowedBackAndEmptyTabsSaySo() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		main.findViewById(R.id.menu_fans_layout).performClick();
		MyFensiListActivity fans = host.runUntil(MyFensiListActivity.class, 5000);
		// Waits for member 1's two fans to load before reading the rows.
		assertTrue(host.idleUntil(() -> fans.fans.size() == 2, 5000));
		assertEquals("[老周, 0人关注, 关注, 阿梅, 1人关注, 互相关注]", AppHost.texts(fans.listView).toString());
		// The row comes straight from the adapter, so clicks run the row's own handlers without
		// scrolling the list, and the same view is polled for the button swap.
		View row = fans.adapter.getView(0, null, fans.listView.getRefreshableView());
		// not_attention_tv follows the fan back and attention_tv then shows; clicking attention_tv
		// unfollows, and not_attention_tv shows again.
		row.findViewById(R.id.not_attention_tv).performClick();
		assertTrue(host.idleUntil(() -> row.findViewById(R.id.attention_tv).getVisibility() == View.VISIBLE, 5000));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.attention_tv).performClick();
		assertTrue(host.idleUntil(() -> row.findViewById(R.id.not_attention_tv).getVisibility() == View.VISIBLE, 5000));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		fans.finish();

		MyAttentionListActivity follows = openFollows(host, main);
		follows.findViewById(R.id.tab_store).performClick();
		TextView empty = (TextView) follows.findViewById(R.id.tv_empty);
		// Member 1 follows no shops or malls, so tv_empty shows each tab's own empty text.
		assertTrue(host.idleUntil(() -> "您还没有关注的门店".equals(empty.getText().toString()), 5000));
		follows.findViewById(R.id.tab_mall).performClick();
		assertTrue(host.idleUntil(() -> "您还没有关注的商场".equals(empty.getText().toString()), 5000));
	}

	@Test
	public void anotherMembersPageShowsTheirSharesAndFollowsAndUnfollows() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		MyAttentionListActivity follows = openFollows(host, main);
		follows.listView.getRefreshableView().performItemClick(null, 1, 0);
		UserHomeActivity home = host.runUntil(UserHomeActivity.class, 5000);
		// Waits for the member's shares to load: exactly one.
		assertTrue(host.idleUntil(() -> home.shareProducts.size() == 1, 5000));
		List<String> texts = AppHost.texts(home.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("阿梅", "周末商场上新，这件外套很合身", "取消关注")));
		assertEquals("1", text(home, R.id.tv_homepage_visitors_fans));

		// tv_top_deteted unfollows and brings up the follow button; tapping that follows again and
		// hides it.
		home.findViewById(R.id.tv_top_deteted).performClick();
		View follow = home.findViewById(R.id.tv_top_add_attention);
		assertTrue(host.idleUntil(() -> follow.getVisibility() == View.VISIBLE, 5000));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		follow.performClick();
		assertTrue(host.idleUntil(() -> follow.getVisibility() == View.GONE, 5000));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unfollowingFromEachTabDropsTheRowAndAFailedLoadRetries() throws Exception {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000003", "pass1003");
		// apiUrl points at port 1 while the list opens, so the first load fails and shows the
		// rl_empty retry area; the real URL is put back before the retry tap.
		String api = AppConfig.apiUrl;
		AppConfig.apiUrl = "http://127.0.0.1:1";
		MyAttentionListActivity follows;
		try {
			main.findViewById(R.id.menu_attention_layout).performClick();
			follows = host.runUntil(MyAttentionListActivity.class, 5000);
			View retry = follows.findViewById(R.id.rl_empty);
			assertTrue(host.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 5000));
		} finally {
			AppConfig.apiUrl = api;
		}
		// The retry reloads from the real server and finds member 3's one followed member.
		follows.findViewById(R.id.rl_empty).performClick();
		assertTrue(host.idleUntil(() -> follows.userAttentions.size() == 1, 5000));
		Store store = BackendServer.start().store;
		// The three attention tables are copied before any unfollow and restored in finally,
		// whatever the assertions do.
		JsonArray users = store.table("user_attentions").deepCopy();
		JsonArray shops = store.table("shop_attentions").deepCopy();
		JsonArray malls = store.table("area_attentions").deepCopy();
		try {
			unfollowFirst(host, follows.userAdapter, follows.userAttentions);
			follows.findViewById(R.id.tab_store).performClick();
			assertTrue(host.idleUntil(() -> follows.storeAttentions.size() == 1, 5000));
			unfollowFirst(host, follows.storeAdapter, follows.storeAttentions);
			follows.findViewById(R.id.tab_mall).performClick();
			assertTrue(host.idleUntil(() -> follows.mallAttentions.size() == 1, 5000));
			unfollowFirst(host, follows.mallAdapter, follows.mallAttentions);
			// Each unfollow removes exactly one row from its server table.
			assertEquals(shops.size() - 1, store.table("shop_attentions").size());
			assertEquals(malls.size() - 1, store.table("area_attentions").size());
		} finally {
			restore(store, "user_attentions", users);
			restore(store, "shop_attentions", shops);
			restore(store, "area_attentions", malls);
		}
	}

	@Test
	public void followingFromAPostLoggedOutAsksToLogIn() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		// Reaches the member's page from a post while logged out, through ShareJobsTest's feed
		// helpers.
		ShareDetailActivity share = ShareJobsTest.openShare(host, ShareJobsTest.openFeed(host, main), "周末商场上新，这件外套很合身");
		share.findViewById(R.id.share_list_item_user_name).performClick();
		UserHomeActivity home = host.runUntil(UserHomeActivity.class, 5000);
		assertTrue(host.idleUntil(() -> "阿梅".equals(text(home, R.id.tv_top_title)), 5000));
		home.findViewById(R.id.tv_top_add_attention).performClick();
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		assertNotNull(login);
		// Logging in from this prompt must return to the member's page with the follow completed.
		host.submitLogin(login, "13800000001", "pass1001");
		// back on 阿梅's page: member 1 follows her (user_attentions)
		assertTrue(host.idleUntil(() -> host.current() == home && home.findViewById(R.id.tv_top_add_attention).getVisibility() == View.GONE
				&& home.findViewById(R.id.tv_top_deteted).getVisibility() == View.VISIBLE, 5000));
	}

	/** Two rows unfollowed before the first reply both go, from either button. */
	@Test
	public void twoMutualRowsUnfollowedBeforeTheFirstReplyBothGo() throws Exception {
		// Adds member 3 to member 1's follows and unfollows both rows with attention_tv.
		unfollowTwoAtOnce("1", "pass1001", "3", R.id.attention_tv);
	}

	@Test
	public void twoRowsCancelledBeforeTheFirstReplyBothGo() throws Exception {
		// Adds member 2 to member 3's follows and unfollows both rows with not_attention_tv.
		unfollowTwoAtOnce("3", "pass1003", "2", R.id.not_attention_tv);
	}

	/**
	 * Adds one user_attentions row so the member follows two, then logs in with 1380000000
	 * followed by the id (id 1 gives 13800000001). It clicks the same button on both rows without
	 * waiting in between, and both rows must leave the list. The table copy is restored in
	 * finally.
	 */
	private static void unfollowTwoAtOnce(String mid, String pass, String friend, int button) throws Exception {
		Store store = BackendServer.start().store;
		JsonArray rows = store.table("user_attentions").deepCopy();
		try {
			JsonObject row = new JsonObject();
			row.addProperty("mid", mid);
			row.addProperty("friendid", friend);
			store.table("user_attentions").add(row);
			AppHost host = new AppHost();
			FragmentMain main = host.startToMain();
			host.logIn(main, "1380000000" + mid, pass);
			main.findViewById(R.id.menu_attention_layout).performClick();
			MyAttentionListActivity follows = host.runUntil(MyAttentionListActivity.class, 5000);
			assertTrue(host.idleUntil(() -> follows.userAttentions.size() == 2, 5000));
			// Both rows are built before either click, so the second click happens before the
			// first reply arrives.
			View first = follows.userAdapter.getView(0, null, null);
			View second = follows.userAdapter.getView(1, null, null);
			first.findViewById(button).performClick();
			second.findViewById(button).performClick();
			assertTrue(host.idleUntil(() -> follows.userAttentions.isEmpty(), 5000));
		} finally {
			restore(store, "user_attentions", rows);
		}
	}

	/**
	 * Clicks the first row's not_attention_tv and waits for the backing list to be empty, so it
	 * suits lists holding a single row.
	 */
	private static void unfollowFirst(AppHost host, AttentionListAdapter adapter, List<?> rows) {
		adapter.getView(0, null, null).findViewById(R.id.not_attention_tv).performClick();
		assertTrue(host.idleUntil(() -> rows.isEmpty(), 5000));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Empties the live table in place and refills it, rather than replacing the array, so anyone
	 * holding the table object sees the restored rows.
	 */
	private static void restore(Store store, String table, JsonArray rows) {
		JsonArray now = store.table(table);
		while (now.size() > 0) {
			now.remove(0);
		}
		now.addAll(rows);
	}

	/**
	 * Opens the followed list and waits for the member tab to hold the one row each logged-in
	 * member used with it has.
	 */
	private static MyAttentionListActivity openFollows(AppHost host, FragmentMain main) {
		main.findViewById(R.id.menu_attention_layout).performClick();
		MyAttentionListActivity follows = host.runUntil(MyAttentionListActivity.class, 5000);
		assertTrue(host.idleUntil(() -> follows.userAttentions.size() == 1, 5000));
		return follows;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
