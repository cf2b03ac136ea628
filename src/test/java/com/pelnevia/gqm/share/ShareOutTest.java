/*
 * These tests cover sharing out of the app through ShareSDK, whose static fields answer,
 * clientInstalled and shared each test sets and reads: answer picks the callback result,
 * clientInstalled says whether the WeChat client is present and shared records the params of each
 * completed share. After each test, resetShareSdk clears these fields and removes the QQ and QZone
 * accounts, so a sign-in made in one test does not carry into the next. Shop shares start from a
 * shop page reached through ShareJobsTest.openShop. Location shares start ShareLocActivity
 * directly with fixed extras, and the backend's store is read to check the message sent to a
 * followed member.
 */
package com.pelnevia.gqm.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.ShareSDKAdapter;
import com.pelnevia.gqm.guangqi.ShareLocActivity;
import com.pelnevia.gqm.guangqi.SharePopActivity;
import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import server.BackendServer;
import server.Store;

/**
 * A place, shop, coupon or discount shared to QQ, QZone, WeChat or Moments, and my shop
 * location sent to a member I follow, or to a platform. ShareSDK answers as the test sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareOutTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		// Kept so that tests can count and read rows in the server's messages table.
		store = BackendServer.start().store;
	}

	@After
	public void resetShareSdk() {
		ShareSDK.answer = 0;
		ShareSDK.clientInstalled = false;
		ShareSDK.shared.clear();
		// Removing the accounts means QQ counts as not signed in again, which the location test
		// relies on when it expects a sign-in step.
		ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
		ShareSDK.getPlatform(QZone.NAME).removeAccount(true);
	}

	@Test
	public void aShopIsSharedToQq() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		ShopHomeActivity_Zoom shop = ShareJobsTest.openShop(host, main, "衣尚");
		shop.findViewById(R.id.share).performClick();
		SharePopActivity pop = host.runUntil(SharePopActivity.class, 5000);

		// The answer must be set before the tap, because the share is answered with whatever the
		// field holds at that moment.
		ShareSDK.answer = ShareSDK.COMPLETE;
		pop.findViewById(R.id.qq).performClick();
		// The pop screen finishes on the tap itself, before the share's callback has run.
		assertTrue(pop.isFinishing());
		assertTrue(host.idleUntil(() -> ShareSDK.shared.size() == 1, 5000));
		Platform.ShareParams sent = ShareSDK.shared.get(0);
		assertEquals("衣尚服饰", sent.text);
		assertEquals("逛街分享", sent.title);
		// The link points at the shop's page on the server, built from the shop's id.
		assertEquals(AppConfig.serverUrl + "/other/viewShopDetail?id=s102", sent.titleUrl);
		assertTrue(sent.imageUrl, sent.imageUrl.endsWith("/shop/102_logo.png"));
	}

	@Test
	public void wechatNeedsItsClientAndAFailedShareSharesNothing() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		// The coupon is given a title only, with no link, so the download-page fallback checked
		// below applies.
		Intent coupon = new Intent(main, SharePopActivity.class).putExtra("key_content_title", "拿铁立减5元");
		SharePopActivity pop = (SharePopActivity) host.start(coupon);
		pop.findViewById(R.id.wechat).performClick();
		// Without the WeChat client, the tap only shows a toast and nothing is shared.
		assertEquals("请下载安装微信客户端", ShadowToast.getTextOfLatestToast());

		ShareSDK.clientInstalled = true;
		ShareSDK.answer = ShareSDK.ERROR;
		((SharePopActivity) host.start(coupon)).findViewById(R.id.moments).performClick();
		// The condition is never true; this only lets 200 ms of queued work run before checking
		// that the failed share recorded nothing.
		host.idleUntil(() -> false, 200);
		assertTrue(ShareSDK.shared.isEmpty());
		ShareSDK.answer = ShareSDK.COMPLETE;
		((SharePopActivity) host.start(coupon)).findViewById(R.id.wechat).performClick();
		assertTrue(host.idleUntil(() -> ShareSDK.shared.size() == 1, 5000));
		// Without a link of its own, the app's download page is shared, as a web page.
		assertEquals(AppConfig.downloadPageUrl, ShareSDK.shared.get(0).url);
		assertEquals(Platform.SHARE_WEBPAGE, ShareSDK.shared.get(0).shareType);
		assertEquals("拿铁立减5元", ShareSDK.shared.get(0).text);
	}

	@Test
	public void theQqSignInPageIsRestyled() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		SharePopActivity page = (SharePopActivity) host.start(new Intent(main, SharePopActivity.class));
		// ShareSDK hands its sign-in page to the adapter its configuration names.
		ShareSDKAdapter adapter = new ShareSDKAdapter();
		// Called as ShareSDK would call it, with the host activity and the platform name, before
		// onCreate builds the title layout.
		adapter.setActivity(page, QQ.NAME);
		adapter.onCreate();
		assertEquals("登录QQ", adapter.getTitleLayout().getTvTitle().getText().toString());
		// The title layout's second child, which is hidden for the QQ page.
		assertEquals(View.GONE, adapter.getTitleLayout().getChildAt(1).getVisibility());
		adapter.getTitleLayout().getBtnBack().performClick();
		// The back button closes the activity that hosts the sign-in page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aShopLocationIsSentToAFollowedMember() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		// This account's nickname is 小林, which the content of the message checked below names.
		host.logIn(main, "13800000001", "pass1001");
		// Nothing in the app starts this screen; it is started with the extras it reads.
		ShareLocActivity loc = (ShareLocActivity) host.start(location(main));
		ListView list = ((PullToRefreshListView) loc.findViewById(R.id.att_list)).getRefreshableView();
		// The screen's texts, in order, are its title, the four platforms, the follow entry and
		// then the members followed, with 阿梅 first.
		assertTrue(host.idleUntil(() -> AppHost.texts(loc.getWindow().getDecorView()).toString()
				.startsWith("[分享位置, 微信, 朋友圈, QQ, QQ空间, 发送给关注的人, 阿梅"), 5000));

		// Position 1 is the first followed member, after the list header.
		list.performItemClick(null, 1, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("阿梅", ((TextView) confirm.findViewById(R.id.nick_et)).getText().toString());
		int before = store.table("messages").size();
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(host.idleUntil(() -> store.table("messages").size() == before + 1, 5000));
		// The new message is the row appended at the previous size of the table.
		JsonObject sent = store.table("messages").get(before).getAsJsonObject();
		assertEquals("2", sent.get("mid").getAsString());
		assertEquals("3", sent.get("type").getAsString());
		// The shop's map id is the shopMapId extra, carried into the message.
		assertEquals("102", sent.get("shopmapid").getAsString());
		assertEquals("小林向你分享了位置", sent.get("content").getAsString());
	}

	@Test
	public void aShopLocationGoesToQqAfterSigningInAndWechatNeedsItsClient() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		ShareLocActivity loc = (ShareLocActivity) host.start(location(main));
		loc.findViewById(R.id.wechat).performClick();
		assertEquals("请下载安装微信客户端", ShadowToast.getTextOfLatestToast());

		// QQ is not signed in: a cancelled sign-in shares nothing; a completed one shares.
		ShareSDK.answer = ShareSDK.CANCEL;
		loc.findViewById(R.id.qq).performClick();
		host.idleUntil(() -> false, 200);
		assertTrue(ShareSDK.shared.isEmpty());
		ShareSDK.answer = ShareSDK.COMPLETE;
		loc.findViewById(R.id.qq).performClick();
		assertTrue(host.idleUntil(() -> loc.isFinishing(), 5000));
		assertEquals(1, ShareSDK.shared.size());
		// The title and text come from the shopName and shopAddress extras.
		assertEquals("衣尚服饰", ShareSDK.shared.get(0).title);
		assertEquals("光谷购物中心2楼", ShareSDK.shared.get(0).text);
	}

	@Test
	public void aShopLocationSharedToWechatClosesTheScreen() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		ShareLocActivity loc = (ShareLocActivity) host.start(location(main));
		ShareSDK.clientInstalled = true;
		ShareSDK.answer = ShareSDK.COMPLETE;
		loc.findViewById(R.id.wechat).performClick();
		assertTrue(host.idleUntil(() -> loc.isFinishing(), 5000));
	}

	private static Intent location(FragmentMain main) {
		// The screen reads these extras; the name, address and map id are the ones the QQ and
		// message checks look for.
		return new Intent(main, ShareLocActivity.class).putExtra("cityId", "420100").putExtra("circleId", "01")
				.putExtra("buildId", "01").putExtra("shopMapId", "102").putExtra("shopName", "衣尚服饰")
				.putExtra("shopAddress", "光谷购物中心2楼");
	}
}
