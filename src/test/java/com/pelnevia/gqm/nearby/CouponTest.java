/*
 * Exercises the coupon screens of the Nearby tab against a BackendServer. It covers finding a
 * coupon in the list and receiving it, the refusals for sold-out, already-received and offline
 * cases, a paid coupon that becomes an unpaid order, and receiving that first asks for a login.
 * Most tests reach the list through Nearby.tile and the detail through the open helper, which
 * waits until the detail's couponDetail is loaded. Nearby.offline redirects AppConfig.apiUrl, a
 * static shared by all tests, so the @After hook puts the real address back whatever state a test
 * left.
 */
package com.pelnevia.gqm.nearby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Find a coupon on the Nearby tab and receive it. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
	/**
	 * Title of the free coupon that several tests open and receive.
	 */
	private static final String FREE = "味道小馆满100减20";
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@After
	public void online() {
		// Restores apiUrl even when a test fails while offline, so the next test starts online.
		Nearby.online();
	}

	@Test
	public void findAndReceiveCoupon() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		CouponListActivity list = Nearby.tile(host, main, R.id.nearby_coupon, CouponListActivity.class);
		// The list loads asynchronously; waiting for FREE's title also makes sure that open can
		// find it.
		assertTrue(host.idleUntil(() -> Nearby.texts(list).contains(FREE), 5000));

		CouponDetailActivity detail = open(list, FREE);
		assertTrue(Nearby.texts(detail).containsAll(java.util.Arrays.asList(FREE, "店铺：味道小馆",
				"地址：光谷购物中心1楼", "查看全部1家店铺")));
		Button receive = detail.findViewById(R.id.coupon_detail_receive_btn);
		receive.performClick();
		// The button text turns to "已领取" once the server accepts; the button is then disabled and
		// a success toast is shown.
		assertTrue(host.idleUntil(() -> "已领取".contentEquals(receive.getText()), 5000));
		assertFalse(receive.isEnabled());
		assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());

		// The all-shops row opens the shop list, which shows the coupon's one shop with its
		// address.
		detail.findViewById(R.id.coupon_detail_all_shops_layout).performClick();
		CouponShopListActivity shops = host.runUntil(CouponShopListActivity.class, 5000);
		assertTrue(Nearby.texts(shops).containsAll(java.util.Arrays.asList("味道小馆(光谷购物中心店)", "光谷购物中心1楼")));
	}

	/** A coupon used while its detail is open marks the row that was tapped on the offers list. */
	@Test
	public void aCouponUsedMarksTheTappedRow() {
		// Nearby.offers attaches the offers fragment with its activityTab tapped; that tab holds
		// the coupon list this test taps.
		FragmentNearbyOffers nearby = Nearby.offers(host.startToMain(), R.id.activityTab);
		assertTrue(host.idleUntil(() -> nearby.couponList.size() >= 2, 5000));
		android.widget.ListView rows = nearby.listView.getRefreshableView();
		// The wait's result is ignored; the call only gives the list view time to lay out its
		// rows.
		host.idleUntil(() -> rows.getChildCount() > 2, 1000);
		// Position 2 is clicked with its own child view, so the later asserts can read the image
		// of that very row.
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		CouponDetailActivity detail = host.runUntil(CouponDetailActivity.class, 5000);
		assertTrue(host.idleUntil(() -> detail.couponDetail != null, 5000));
		com.pelnevia.gqm.model.GQMessage used = new com.pelnevia.gqm.model.GQMessage();
		used.setLinkid(detail.couponDetail.getId());
		// The broadcast is sent synchronously, so the list has updated its rows before the next
		// line reads them.
		android.support.v4.content.LocalBroadcastManager.getInstance(detail).sendBroadcastSync(
				new android.content.Intent("com.pelnevia.gqm.coupon_used_message").putExtra("message_list", used));
		// The tapped row's image now comes from the coupon_detail_image_creating drawable.
		assertEquals(R.drawable.coupon_detail_image_creating, shadowOf(((android.widget.ImageView) rows.getChildAt(2)
				.findViewById(R.id.couponlist_item_image)).getDrawable()).getCreatedFromResId());
		android.graphics.drawable.Drawable first = ((android.widget.ImageView) rows.getChildAt(1).findViewById(R.id.couponlist_item_image)).getDrawable();
		// Row 1 may have no drawable yet; either way it must not show the used image, which proves
		// only the tapped row is marked.
		assertTrue(first == null || shadowOf(first).getCreatedFromResId() != R.drawable.coupon_detail_image_creating);
	}

	/** No network, then the retry; a shop without a phone; none left; already received elsewhere. */
	@Test
	public void receiveRules() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000002", "pass1002");
		// Going offline before the list opens makes its first load fail and show the empty layout
		// with a retry.
		Nearby.offline();
		CouponListActivity list = Nearby.tile(host, main, R.id.nearby_coupon, CouponListActivity.class);
		assertTrue(host.idleUntil(() -> list.findViewById(R.id.lay_empty).isShown(), 5000));
		Nearby.online();
		// Tapping the empty layout retries the load, now against the real address.
		list.findViewById(R.id.lay_empty).performClick();
		assertTrue(host.idleUntil(() -> list.coupons.size() > 0, 5000));

		CouponDetailActivity soldOut = open(list, "花颜美妆满200减30");
		soldOut.findViewById(R.id.coupon_detail_shop_phone_text).performClick();
		assertEquals("此商家未留电话", ShadowToast.getTextOfLatestToast());
		Button receive = soldOut.findViewById(R.id.coupon_detail_receive_btn);
		receive.performClick();
		// The sold-out refusal comes back as a toast, and the button stays enabled with its "免费领取"
		// text so it can be tapped again.
		assertTrue(host.idleUntil(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(receive.isEnabled());
		assertEquals("免费领取", receive.getText().toString());
		// Finishing the detail leaves the list on top for the next open call.
		soldOut.finish();

		// The member receives the coupon on another phone while this one shows it: the server's
		// "already received" (1128) marks the button, with no toast.
		CouponDetailActivity detail = open(list, FREE);
		// A one-element array lets the lambda hand its result out, since a captured local must be
		// effectively final.
		NetResult[] elsewhere = new NetResult[1];
		User user = (User) PrefsHelper.getObject(list, "user_info", "user_info");
		// The member's own token from the stored "user_info" is used to receive coupon "1" outside
		// the screen; code 0 is the server's success.
		ServerApi.receiveCoupon(list, "1", user.getToken(), (result, type) -> elsewhere[0] = (NetResult) result);
		assertTrue(host.idleUntil(() -> elsewhere[0] != null && elsewhere[0].getCode() == 0, 5000));
		// Counting toasts before the tap lets the assert below prove that none was shown.
		int toasts = ShadowToast.shownToastCount();
		Button again = detail.findViewById(R.id.coupon_detail_receive_btn);
		again.performClick();
		assertTrue(host.idleUntil(() -> "已领取".contentEquals(again.getText()), 5000));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/** A coupon with a fee is ordered (WeChat pay, type 76): the order stays unpaid, no coupon. */
	@Test
	public void paidCouponIsOrderedUnpaid() throws Exception {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000003", "pass1003");
		CouponListActivity list = Nearby.tile(host, main, R.id.nearby_coupon, CouponListActivity.class);
		assertTrue(host.idleUntil(() -> list.coupons.size() > 0, 5000));
		CouponDetailActivity detail = open(list, "衣尚服饰50元代金券");
		detail.findViewById(R.id.coupon_detail_receive_btn).performClick();
		// The receive button of this coupon opens a popup window, and the view with id 1 in its
		// content is tapped.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(1).performClick();
		assertTrue(host.idleUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		JsonObject order = null;
		// The loop keeps the last row, which is the order just placed; if the table is empty,
		// order stays null and the asserts below throw.
		for (JsonElement row : BackendServer.start().store.table("orders")) {
			order = row.getAsJsonObject();
		}
		assertEquals("3", order.get("gid").getAsString());
		// "wechart" is the paytype value as the server stores it.
		assertEquals("wechart", order.get("paytype").getAsString());
		assertEquals("unpaid", order.get("paystatus").getAsString());
		assertNotEquals("已领取", ((Button) detail.findViewById(R.id.coupon_detail_receive_btn)).getText().toString());
		// No receipt row may pair coupon "3" with member "3", which shows that placing the order
		// handed out no coupon.
		for (JsonElement row : BackendServer.start().store.table("coupon_receipts")) {
			assertFalse("3".equals(row.getAsJsonObject().get("couponid").getAsString())
					&& "3".equals(row.getAsJsonObject().get("mid").getAsString()));
		}
	}

	/** Receiving with no network says so and leaves the button to try again. */
	@Test
	public void receiveOffline() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		CouponListActivity list = Nearby.tile(host, main, R.id.nearby_coupon, CouponListActivity.class);
		assertTrue(host.idleUntil(() -> list.coupons.size() > 0, 5000));
		CouponDetailActivity detail = open(list, "花颜美妆满200减30");
		// Going offline only after the detail has loaded makes the receive request fail, not the
		// detail load.
		Nearby.offline();
		Button receive = detail.findViewById(R.id.coupon_detail_receive_btn);
		receive.performClick();
		assertTrue(host.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The failure leaves the button enabled with its "免费领取" text for another try.
		assertTrue(receive.isEnabled());
		assertEquals("免费领取", receive.getText().toString());
	}

	/** Logged out, 领取 asks for the login first, then receives. */
	@Test
	public void receiveLogsInFirst() {
		FragmentMain main = host.startToMain();
		CouponListActivity list = Nearby.tile(host, main, R.id.nearby_coupon, CouponListActivity.class);
		assertTrue(host.idleUntil(() -> list.coupons.size() > 0, 5000));
		CouponDetailActivity detail = open(list, FREE);
		Button receive = detail.findViewById(R.id.coupon_detail_receive_btn);
		receive.performClick();
		// Tapping receive as a guest opens the login screen first.
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		host.submitLogin(login, "13800000003", "pass1003");
		// After the login the receive goes on by itself on the same button; the longer 10 s wait
		// covers both the login and the receive.
		assertTrue(host.idleUntil(() -> "已领取".contentEquals(receive.getText()), 10000));
		assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the coupon's row (the list has a header row first) and waits for the detail. */
	private CouponDetailActivity open(CouponListActivity list, String title) {
		// Row numbers start at 1 because the list view has a header row at 0, so the coupon at
		// index row - 1 sits at row; for a title at index 2 the loop stops at row 3. A title not
		// in the list runs off the end and throws IndexOutOfBoundsException.
		int row = 1;
		while (!title.equals(list.coupons.get(row - 1).getCtitle())) {
			row++;
		}
		// A null view is passed, and performItemClick still hands the position on to the list's
		// item click listener.
		list.couponList.getRefreshableView().performItemClick(null, row, 0);
		CouponDetailActivity detail = host.runUntil(CouponDetailActivity.class, 5000);
		assertTrue(host.idleUntil(() -> detail.couponDetail != null, 5000));
		return detail;
	}
}
