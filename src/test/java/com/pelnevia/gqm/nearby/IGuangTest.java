/*
 * Runs the IGuang post screens against a BackendServer: the list from the Nearby tile, liking a
 * post, its detail, the comment thread, replies and deleting a reply, and the login asked of a
 * guest. Rows are made with adapter.getView(position, null, null), which builds a fresh view from
 * the current data, so a test builds the row again after the data changes. No test here goes
 * offline, so there is no @After hook restoring the address.
 */
package com.pelnevia.gqm.nearby;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppHost;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** IGuang posts: browse, like, comment. */
@RunWith(RobolectricTestRunner.class)
public class IGuangTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void server() throws Exception {
		BackendServer.start();
	}

	@Test
	public void browseLikeComment() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000001", "pass1001");
		IGuangListActivity list = Nearby.tile(host, main, R.id.nearby_iguang, IGuangListActivity.class);
		assertTrue(host.idleUntil(() -> list.guangList.size() == 2, 5000));
		assertTrue(Nearby.texts(list).containsAll(java.util.Arrays.asList("味道小馆", "味道小馆春季新菜", "花颜美妆新品到店")));

		// A detached row built from the adapter; its click handlers act on post 0 just like the
		// row in the list.
		View row = list.adapter.getView(0, null, null);
		TextView likes = row.findViewById(R.id.fav_tv);
		// The like count shown before the tap, so the increase can be checked whatever count the
		// server held.
		int before = Integer.parseInt(likes.getText().toString());
		likes.performClick();
		assertTrue(host.idleUntil(() -> likes.getText().toString().equals(String.valueOf(before + 1)), 5000));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.detail_ll).performClick();
		IGuangDetailActivity detail = host.runUntil(IGuangDetailActivity.class, 5000);
		TextView comments = detail.findViewById(R.id.comment_count_tv);
		assertTrue(host.idleUntil(() -> comments.isShown(), 5000));
		// The detail shows the like count already raised by one.
		assertTrue(Nearby.texts(detail).containsAll(java.util.Arrays.asList("味道小馆春季新菜", String.valueOf(before + 1))));
		// The comment count on the detail, read so the increase can be checked after a comment.
		int count = Integer.parseInt(comments.getText().toString());

		comments.performClick();
		IGuangCommentListActivity thread = host.runUntil(IGuangCommentListActivity.class, 5000);
		assertTrue(host.idleUntil(() -> thread.comments.size() > 0, 5000));
		assertTrue(Nearby.texts(thread).containsAll(java.util.Arrays.asList("阿梅", "春笋炒腊肉很下饭", "老周：明天去试试")));
		int shown = thread.comments.size();
		thread.commentInput.setText("看起来不错");
		thread.findViewById(R.id.send_button).performClick();
		// The thread's list grows by one once the server accepts the comment.
		assertTrue(host.idleUntil(() -> thread.comments.size() == shown + 1, 5000));
		assertTrue(Nearby.texts(thread).contains("看起来不错"));
		// The detail's count, underneath the thread, is raised by one as well.
		assertEquals(String.valueOf(count + 1), comments.getText().toString());
	}

	/** An empty comment; a reply under a comment; deleting one's own reply. */
	@Test
	public void replyAndDelete() {
		FragmentMain main = host.startToMain();
		host.logIn(main, "13800000003", "pass1003");
		IGuangListActivity list = Nearby.tile(host, main, R.id.nearby_iguang, IGuangListActivity.class);
		assertTrue(host.idleUntil(() -> list.guangList.size() == 2, 5000));
		View row = list.adapter.getView(0, null, null);
		// The row's comment link opens the thread directly, skipping the detail.
		row.findViewById(R.id.comment_tv).performClick();
		IGuangCommentListActivity thread = host.runUntil(IGuangCommentListActivity.class, 5000);
		assertTrue(host.idleUntil(() -> thread.comments.size() > 0, 5000));
		// Sending with an empty input is refused with a toast.
		thread.findViewById(R.id.send_button).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		View first = thread.adapter.getView(0, null, null);
		first.findViewById(R.id.Comment_Item_Content).performClick();
		// Tapping a comment's text turns the input into a reply to that comment's author, shown in
		// the hint.
		assertEquals("回复阿梅:", thread.commentInput.getHint().toString());
		int replies = thread.comments.get(0).getReEvals().size();
		thread.commentInput.setText("同去");
		thread.findViewById(R.id.send_button).performClick();
		assertTrue(host.idleUntil(() -> thread.comments.get(0).getReEvals().size() == replies + 1, 5000));
		// The row is rebuilt from the adapter, because the one made earlier predates the reply.
		LinearLayout replyList = thread.adapter.getView(0, null, null).findViewById(R.id.reply_list);
		// The reply shows as the replier's name and the text joined by "：", here for account
		// 13800000003.
		assertTrue(AppHost.texts(replyList).contains("老周：同去"));

		// Tapping one's own reply offers "删除" (a context menu); choosing it deletes the reply.
		replyList.getChildAt(replyList.getChildCount() - 1).performClick();
		// Selecting a menu item whose id is Menu.NONE is the choice that deletes the reply the tap
		// picked.
		thread.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.NONE));
		assertTrue(host.idleUntil(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The reply count is back to what it was before the reply was sent.
		assertEquals(replies, thread.comments.get(0).getReEvals().size());
	}

	/** Liking while logged out opens the login screen. */
	@Test
	public void likeNeedsLogin() {
		FragmentMain main = host.startToMain();
		IGuangListActivity list = Nearby.tile(host, main, R.id.nearby_iguang, IGuangListActivity.class);
		assertTrue(host.idleUntil(() -> list.guangList.size() == 2, 5000));
		// Liking post 1 as a guest opens the login screen instead of liking.
		list.adapter.getView(1, null, null).findViewById(R.id.fav_tv).performClick();
		assertNotNull(host.runUntil(LoginActivity.class, 5000));
	}
}
