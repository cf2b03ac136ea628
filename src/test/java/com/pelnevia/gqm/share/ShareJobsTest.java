/*
 * These tests drive the share feature through the real screens under Robolectric, against the
 * local backend started once for the class. Each test builds its own AppHost and starts from the
 * main screen. Posting logs in, opens the feed, answers the photo picker with a temporary JPEG,
 * sends text through the editor, returns the editor's result to the main screen and then reads the
 * feed and the server's store. The static helpers openFeed, openShop and openShare are public, and
 * ShareOutTest reuses openShop. One test points AppConfig.apiUrl at a dead port and restores it in
 * a finally block so the later tests still reach the server.
 */
package com.pelnevia.gqm.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevia.gqm.AppHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.guangqi.SearchActivity;
import com.pelnevia.gqm.guangqi.SearchResultActivity;
import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.widget.ActionSheetDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import server.BackendServer;

/**
 * The share feed and posting a photo share, and a share's page (like, comment, reply,
 * delete). The feed's tab button is hidden by the code; the feed opens through that button's
 * click, where FragmentMain opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@Test
	public void postingAPhotoShareShowsItInTheFeed() throws Exception {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000003", "pass1003");
		FragmentShare feed = openFeed(host, main);
		// The count taken before posting lets the check below require exactly one new item rather
		// than any change.
		int before = feed.products.size();
		// The add button, then the sheet's gallery item; the picker answers with a photo.
		feed.getView().findViewById(R.id.ibt_set).performClick();
		// Runs the queued main-looper work so the action sheet is showing before the latest dialog
		// is fetched.
		idle();
		ShadowDialog.getLatestDialog().findViewById(102).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File photo = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Plays the picker: the activity-for-result started from the main screen receives
		// RESULT_OK with the temporary file's URI as its data.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Robolectric's graphics on SDK 35 can't decode a file through a descriptor (the editor's
		// preview, ImageView.setImageURI), so the scaled photo is set aside while the editor starts.
		File scaled = new File(AppConfig.tempDir, "share1.jpg");
		File aside = new File(photo.getPath() + ".aside");
		// The rename only succeeds if handling the picker result has already written the scaled
		// copy to the temp folder, so a failure here means that step did not run.
		assertTrue(scaled.renameTo(aside));
		AddShareActivity add = host.runUntil(AddShareActivity.class, 5000);
		// The scaled copy is put back before sending, because posting the share uploads it.
		assertTrue(aside.renameTo(scaled));

		add.findViewById(R.id.add_comment).performClick();
		// With the text box empty, the send tap only shows this toast and the editor stays open.
		assertEquals("反馈意见没有输入", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.add_comment_edit)).setText("新到的春装");
		add.findViewById(R.id.add_comment).performClick();
		assertTrue(host.idleUntil(() -> add.isFinishing(), 5000));
		// The host hands the editor's result to the screen that started it.
		shadowOf(main).receiveResult(new Intent(main, AddShareActivity.class), shadowOf(add).getResultCode(), null);
		assertTrue(host.idleUntil(() -> feed.products.size() == before + 1, 5000));
		List<String> texts = AppHost.texts(feed.listView);
		// Newest posts come first, so row 0 shows the poster's nickname (the account logged in
		// above) and row 2 the text just posted.
		assertEquals("老周", texts.get(0));
		assertEquals("新到的春装", texts.get(2));
		// An image path under upload/ shows that the photo reached the server, not only the text.
		assertTrue(BackendServer.start().store.find("shares", "detail", "新到的春装").get("imgs").getAsString().startsWith("upload/"));
	}

	@Test
	public void addingAShareLoggedOutAsksToLogInFirst() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		FragmentShare feed = openFeed(host, main);
		feed.getView().findViewById(R.id.ibt_set).performClick();
		// Logged out, the add button leads to the login screen instead of the photo source sheet.
		LoginActivity login = host.runUntil(LoginActivity.class, 5000);
		host.submitLogin(login, "13800000002", "pass1002");
		assertTrue(host.idleUntil(() -> login.isFinishing(), 10000));
		// Half a second after the login, the photo source sheet opens by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
	}

	@Test
	public void aShareIsLikedCommentedRepliedAndACommentDeleted() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		// This account's nickname is 小林, which the reply texts checked below begin with.
		host.logIn(main, "13800000001", "pass1001");
		// A shop's page lists the shares posted there: Nearby, search, the shop, its first share.
		ShopHomeActivity_Zoom shop = openShop(host, main, "衣尚");
		AdapterView<?> shares = (AdapterView<?>) shop.findViewById(R.id.share_grid);
		assertTrue(host.idleUntil(() -> shares.getAdapter() != null && shares.getAdapter().getCount() > 0, 5000));
		shares.performItemClick(null, 0, 0);
		ShareDetailActivity detail = host.runUntil(ShareDetailActivity.class, 5000);
		// The share arrives with one top-level comment, 老周's, which has one reply from 阿梅.
		assertTrue(host.idleUntil(() -> detail.comments.size() == 1, 5000));
		assertEquals("周末商场上新，这件外套很合身", ((TextView) detail.findViewById(R.id.share_detail)).getText().toString());
		TextView likes = (TextView) detail.findViewById(R.id.share_list_item_favor_count);
		TextView count = (TextView) detail.findViewById(R.id.share_list_item_comment_count);
		assertEquals("1", likes.getText().toString());

		likes.performClick();
		// A like from the logged-in user raises the count from 1 to 2 once the server answers.
		assertTrue(host.idleUntil(() -> "2".equals(likes.getText().toString()), 5000));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

		// Tapping the first comment's row (after the list's two headers) replies to it.
		detail.listView.getRefreshableView().performItemClick(null, 2, 0);
		assertEquals("回复:老周", String.valueOf(detail.commentInput.getHint()));

		// A reply to 老周's comment, then one to 阿梅's reply under it.
		commentRow(detail, 0).findViewById(R.id.user_comment).performClick();
		send(host, detail, "在哪家店买的");
		replyRow(detail, 0, 0).performClick();
		send(host, detail, "求链接");
		List<String> texts = AppHost.texts(detail.listView);
		assertTrue(texts.toString(), texts.contains("小林：在哪家店买的"));
		assertTrue(texts.toString(), texts.contains("小林回复阿梅：求链接"));

		// With no comment or reply tapped first, the text goes in as a new top-level comment, at
		// index 1. The count of 5 covers comments and replies together: 1 comment and 1 reply at
		// the start, plus the three sent.
		send(host, detail, "好看");
		assertEquals("好看", ((TextView) commentRow(detail, 1).findViewById(R.id.user_comment)).getText().toString());
		assertEquals("5", count.getText().toString());

		// Tapping one's own comment or reply offers 删除 (the menu's item 0).
		delete(host, detail, commentRow(detail, 1).findViewById(R.id.user_comment), count, "4");
		assertEquals(1, detail.comments.size());
		// Replies are deleted from the last one back, so the index of the earlier reply does not
		// shift: reply 2 (小林 to 阿梅) goes first, then reply 1. Only 阿梅's reply remains.
		delete(host, detail, replyRow(detail, 0, 2), count, "3");
		delete(host, detail, replyRow(detail, 0, 1), count, "2");
		assertEquals("删除评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[阿梅：谢谢]", AppHost.texts(commentRow(detail, 0).findViewById(R.id.comment_reply_layout)).toString());

		likes.performClick();
		// A second tap on the like count withdraws the like, taking it back from 2 to 1.
		assertTrue(host.idleUntil(() -> "1".equals(likes.getText().toString()), 5000));
		assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
		// The one enjoyer left shows in the first slot; the second slot is empty.
		assertTrue(host.idleUntil(() -> detail.enjoyAvatars.get(0).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.INVISIBLE, detail.enjoyAvatars.get(1).getVisibility());
	}

	@Test
	public void aShareAsksForTextLoginAndRetriesAfterANetworkFailure() {
		AppHost host = new AppHost();
		FragmentMain main = host.startToMain();
		FragmentShare feed = openFeed(host, main);
		String api = AppConfig.apiUrl;
		// Nothing listens on port 1, so every request fails and the detail screen shows its empty
		// layout.
		AppConfig.apiUrl = "http://127.0.0.1:1";
		ShareDetailActivity detail;
		try {
			// Position 1 is the first share, because the pull-to-refresh list puts its header at
			// position 0.
			feed.listView.getRefreshableView().performItemClick(null, 1, 0);
			detail = host.runUntil(ShareDetailActivity.class, 5000);
			View empty = detail.findViewById(R.id.share_detail_empty_layout);
			assertTrue(host.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
		} finally {
			// Restored in finally so that the retry below, and the later tests, reach the backend
			// again.
			AppConfig.apiUrl = api;
		}
		// Tapping the empty layout requests the share again, this time from the restored server.
		detail.findViewById(R.id.share_detail_empty_layout).performClick();
		assertTrue(host.idleUntil(() -> detail.shareDetail != null, 5000));

		detail.findViewById(R.id.share_detail_send_comment).performClick();
		// No one is logged in here: an empty comment is refused with a toast, and a like leads to
		// the login screen.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.share_list_item_favor_count).performClick();
		assertNotNull(host.runUntil(LoginActivity.class, 5000));
	}

	public static FragmentShare openFeed(AppHost host, FragmentMain main) {
		main.findViewById(R.id.tab_1).performClick();
		// The feed is read from the main screen's static fragment array; its slot 1 matches tab_1.
		FragmentShare feed = (FragmentShare) FragmentMain.fragments[1];
		// Waits until the first page of shares has loaded, so callers can index feed.products
		// straight away.
		assertTrue(host.idleUntil(() -> feed.products.size() > 0, 5000));
		return feed;
	}

	/** From the main screen: the Nearby tab, its search tile, the keyword, the first shop found. */
	public static ShopHomeActivity_Zoom openShop(AppHost host, FragmentMain main, String keyword) {
		main.findViewById(R.id.tab_2).performClick();
		main.findViewById(R.id.nearby_search).performClick();
		host.runUntil(SearchActivity.class, 5000).findViewById(R.id.search_text).performClick();
		SearchResultActivity search = host.runUntil(SearchResultActivity.class, 5000);
		((TextView) search.findViewById(R.id.sceet_shop_name)).setText(keyword);
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.list_shops)).getRefreshableView();
		// Waits until the result list holds more than two rows before tapping position 1, the
		// first shop under the list header.
		assertTrue(host.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 2, 5000));
		found.performItemClick(null, 1, 1);
		ShopHomeActivity_Zoom shop = host.runUntil(ShopHomeActivity_Zoom.class, 5000);
		// The shop page fills its name from the server, so the check waits until the name starts
		// with the keyword.
		assertTrue(host.idleUntil(() -> ((TextView) shop.findViewById(R.id.shop_name)).getText().toString().startsWith(keyword), 5000));
		return shop;
	}

	public static ShareDetailActivity openShare(AppHost host, FragmentShare feed, String text) {
		int row = 0;
		// A linear search by share text; if no share in the loaded list matches, get throws
		// IndexOutOfBoundsException.
		while (!text.equals(feed.products.get(row).getDetail())) {
			row++;
		}
		// Row 0 of the pull-to-refresh list is its header.
		feed.listView.getRefreshableView().performItemClick(null, row + 1, 0);
		ShareDetailActivity detail = host.runUntil(ShareDetailActivity.class, 5000);
		assertTrue(host.idleUntil(() -> detail.shareDetail != null, 5000));
		return detail;
	}

	private static View commentRow(ShareDetailActivity detail, int index) {
		// Asks the adapter for a new view of that comment, bound with its data and listeners,
		// instead of looking for a child of the list that is laid out on screen.
		return detail.commentAdapter.getView(index, null, detail.listView.getRefreshableView());
	}

	/** Reply index of the comment's reply rows, which sit between dividers. */
	private static View replyRow(ShareDetailActivity detail, int comment, int index) {
		LinearLayout replies = (LinearLayout) commentRow(detail, comment).findViewById(R.id.comment_reply_layout);
		// Reply rows and dividers alternate, with a divider first: reply 0 is child 1, reply 1 is
		// child 3 and reply 2 is child 5.
		return replies.getChildAt(1 + 2 * index);
	}

	private static void send(AppHost host, ShareDetailActivity detail, String text) {
		detail.commentInput.setText(text);
		detail.findViewById(R.id.share_detail_send_comment).performClick();
		// The input is cleared after a send, and the helper waits for that before it returns.
		assertTrue(host.idleUntil(() -> detail.commentInput.getText().length() == 0, 5000));
	}

	private static void delete(AppHost host, ShareDetailActivity detail, View own, TextView count, String left) {
		own.performClick();
		// The long-press menu is not opened; item 0 (删除) is selected on the activity directly, as
		// the context menu would.
		detail.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(0));
		// Waits until the comment count shows the expected number left, which shows the server
		// handled the delete.
		assertTrue(host.idleUntil(() -> left.equals(count.getText().toString()), 5000));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
