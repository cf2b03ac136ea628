/*
 * Drives the message list that the My tab's bell opens, against a local backend that is started
 * once for the class. The tests check the row order, the screen that each message type opens,
 * deletion by long press, a notice whose page is gone, a pushed message joining the list, and the
 * retry after a network failure. Each test reaches the list through MyTab, and close runs after
 * every test so that one test's screens and static route state do not reach the next. Rows are
 * tapped through the inner list's adapter, one position below the pull-to-refresh header.
 */
package com.pelnevia.gqm.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.nearby.CouponDetailActivity;
import com.pelnevia.gqm.util.AppConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import server.BackendServer;

/** The member's messages from the My tab's bell: list, detail, delete, jumps. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private static BackendServer server;

	@BeforeClass
	public static void server() throws Exception {
		// Runs before any test, so the app's requests have a server to answer them.
		server = BackendServer.start();
	}

	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh host.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		// Runs even after a failed test, so a screen left open cannot affect the next test.
		MyTab.close(host);
	}

	private MessageListActivity openList() {
		FragmentMain main = MyTab.open(host);
		// MyTab.tap fails the test if the list has not opened within 5 s.
		MessageListActivity list = MyTab.tap(host, main.findViewById(R.id.message_icon), MessageListActivity.class);
		// Waits for the title of the last seeded row, so the whole first page has loaded before
		// the test looks at it.
		MyTab.texts(host, list, "系统通知");
		return list;
	}

	/** Taps row index of the list (the pull-to-refresh header takes position 0). */
	private static void tapRow(MessageListActivity list, int index, boolean longPress) {
		// The pull-to-refresh view wraps a plain ListView; rows and listeners live on that inner
		// view.
		ListView view = list.listView.getRefreshableView();
		// For index 0 this builds adapter position 1, because position 0 is the header.
		View row = view.getAdapter().getView(index + 1, null, view);
		if (longPress) {
			// Calls the registered long-click listener directly, with both position and id set to
			// index + 1.
			view.getOnItemLongClickListener().onItemLongClick(view, row, index + 1, index + 1);
		} else {
			// Position and id are shifted by one, the same as for the long press.
			view.performItemClick(row, index + 1, index + 1);
		}
	}

	@Test
	public void listShowsTheMembersMessagesAndOpensANotice() {
		MessageListActivity list = openList();
		// All texts are joined with "|" so that one regex can check their order.
		String shown = String.join("|", AppHost.texts(list.getWindow().getDecorView()));
		// newest first, each with its time and text
		assertTrue(shown, shown.matches("消息\\|位置分享\\|2025-01-0\\d [0-9:]+\\|阿梅向你分享了位置\\|意见反馈\\|.*\\|优惠上新\\|.*\\|系统通知\\|.*"));
		// Member 1 has four seeded messages, so index 3 is the last one, the system notice.
		assertEquals(4, list.messages.size());

		tapRow(list, 3, false);
		MessageDetailActivity detail = host.runUntil(MessageDetailActivity.class, 5000);
		WebView page = (WebView) detail.findViewById(R.id.webview);
		// The detail loads its page asynchronously, so the test waits until loadDataWithBaseURL
		// has been called.
		host.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("欢迎使用逛起"));
		// Opening a message marks it as read in the list's own model.
		assertTrue(list.messages.get(3).isRead());
	}

	@Test
	public void feedbackReplyCouponAndPlaceMessagesOpenTheirScreens() {
		MessageListActivity list = openList();
		// type 8: the suggestion with its reply
		tapRow(list, 1, false);
		// Waits for the reply text, then checks that the suggestion is shown beside it.
		MessageDetailActivity detail = host.runUntil(MessageDetailActivity.class, 5000);
		assertTrue(MyTab.texts(host, detail, "感谢反馈，停车场导航已在计划中").contains("希望增加停车场导航"));
		// Finishing the detail returns to the list for the next tap.
		detail.finish();
		// type 4: the coupon's page
		tapRow(list, 2, false);
		CouponDetailActivity coupon = host.runUntil(CouponDetailActivity.class, 5000);
		assertTrue(MyTab.texts(host, coupon, "味道小馆满100减20").contains("味道小馆满100减20"));
		coupon.finish();
		// type 3: the map tab, the shop (node 101 of building 1) as destination; without the circle's
		// map data the app says it found no such place. The list closes.
		tapRow(list, 0, false);
		// After switching to the map tab the list finishes itself; this can take up to 10 s.
		assertTrue(host.idleUntil(() -> list.isFinishing(), 10000));
		assertEquals(0, FragmentMain.currentTabIndex);
		// Either outcome passes, depending on whether the circle's map data is present: a named
		// route end, or the not-found toast.
		assertTrue(RouteState.endPoint != null ? "味道小馆".equals(RouteState.endPoint.getName())
				: "未找到该位置！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Adds an older notice of member 1 whose page is "linkid" to the server's messages; its id. */
	private static String oldNotice(String content, String linkid) {
		// Every property is added as a string, including mid, type and sendtime.
		JsonObject extra = new JsonObject();
		// The sendtime is older than those of the four seeded messages, so the notice is listed
		// last, at index 4.
		for (String[] kv : new String[][] { { "mid", "1" }, { "title", "临时" }, { "content", content }, { "type", "0" },
				{ "linkid", linkid }, { "sendtime", "1735000000000" } }) {
			extra.addProperty(kv[0], kv[1]);
		}
		// insert returns the stored object, which carries the id the server assigned.
		return server.store.insert("messages", extra).get("id").getAsString();
	}

	@Test
	public void longPressDeletesAMessageOnTheServer() {
		// Page 1 exists, unlike page 99 in the test after this one.
		String id = oldNotice("待删除", "1");
		MessageListActivity list = openList();
		tapRow(list, 4, true);
		// Confirms the delete dialog that the long press opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue(MyTab.toast(host, "删除消息成功"));
		assertFalse(AppHost.texts(list.getWindow().getDecorView()).contains("待删除"));
		// The server row is gone too, so this test needs no cleanup.
		assertNull(server.store.find("messages", "id", id));
	}

	@Test
	public void aNoticeWhosePageIsGoneShowsTheServersAnswer() {
		// No page 99 exists on the server.
		String id = oldNotice("页面已撤下", "99");
		try {
			tapRow(openList(), 4, false);
			MessageDetailActivity detail = host.runUntil(MessageDetailActivity.class, 5000);
			assertTrue(MyTab.toast(host, "消息不存在"));
			// The empty text is shown in place of the page.
			assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_text).getVisibility());
		} finally {
			// The server is shared by every test in the class; a leftover notice would make five
			// messages, breaking the count of four and the row indexes.
			server.store.table("messages").remove(server.store.find("messages", "id", id));
		}
	}

	@Test
	public void aMessagePushedWhileTheListShowsJoinsItOnTop() {
		MessageListActivity list = openList();
		// Uses the push receiver's action and is limited to the app's package; customContent
		// carries the message as JSON, with sendtime set to now.
		list.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(list.getPackageName()).putExtra("type", "text")
				.putExtra("customContent", "{\"id\":\"30\",\"title\":\"新品到店\",\"content\":\"春装上新\",\"type\":\"0\",\"linkid\":\"1\",\"sendtime\":\"" + System.currentTimeMillis() + "\"}"));
		String shown = String.join("|", MyTab.texts(host, list, "新品到店"));
		// The pushed message comes first, its time shown as just now, and the former top row
		// follows it.
		assertTrue(shown, shown.startsWith("消息|新品到店|刚刚|春装上新|位置分享"));
	}

	@Test
	public void networkFailureShowsRetryThatReloads() throws Exception {
		FragmentMain main = MyTab.open(host);
		// Saved so that it can be restored in the finally block.
		String apiUrl = AppConfig.apiUrl;
		// Binds a free port only to learn its number; once it is closed, nothing listens there and
		// requests fail at once.
		ServerSocket closed = new ServerSocket(0);
		AppConfig.apiUrl = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		MessageListActivity list;
		try {
			list = MyTab.tap(host, main.findViewById(R.id.message_icon), MessageListActivity.class);
			View retry = list.findViewById(R.id.rl_empty);
			assertTrue(host.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
		} finally {
			// Restored even on failure, so the retry and later tests reach the real server.
			AppConfig.apiUrl = apiUrl;
		}
		// The retry runs after the restore, so it reloads from the working server.
		list.findViewById(R.id.rl_empty).performClick();
		assertTrue(MyTab.texts(host, list, "系统通知").containsAll(Arrays.asList("位置分享", "系统通知")));
	}
}
