/*
 * Shows one share in full and lets the user like it, comment, reply to comments and delete their
 * own comments or replies. initExtras requests the share, and every server answer reaches
 * onResult, which switches on the request flag: 21 binds the header and restarts comment paging,
 * 17 appends a comment page and posts a status to handler, 15 toggles the like, 18 adds a comment
 * or reply, and 19 deletes one. The positions and reply target saved by onReplyClick are read by
 * the send, context-menu and delete steps, so they must still name the same item when the answer
 * arrives.
 */
package com.pelnevia.gqm.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.ShareComment;
import com.pelnevia.gqm.model.ShareCommentReply;
import com.pelnevia.gqm.model.ShareDetail;
import com.pelnevia.gqm.model.ShareEnjoy;
import com.pelnevia.gqm.my.UserHomeActivity;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.OnResizeRelativeLayout;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The opening shareId and the callbacks are static and are filled by start() before launch, so the
 * Intent carries no extras. Each new start() overwrites them; an instance puts its own values back
 * when it resumes.
 */
public class ShareDetailActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback, CommentActionListener {
	/**
	 * initExtras reads these, onResume writes them back, and onDestroy clears them when the owning
	 * instance finishes.
	 */
	static String shareId = null;
	private static EnjoyCallback enjoyCallback = null;
	private static ShareCountCallback shareCountCallback = null;
	static RefreshListener refreshListener = null;
	private static CountCallback countCallback = null;
	// Set by onResume to the token of the instance whose values the static fields hold.
	private static Object staticsOwner = null;
	/**
	 * An identity object compared with staticsOwner; each instance has its own.
	 */
	private final Object staticsToken = new Object();
	/**
	 * Copies of the static values taken in initExtras; a non-null ownShareId tells onResume that
	 * this instance has values to restore.
	 */
	private String ownShareId = null;
	private EnjoyCallback ownEnjoyCallback = null;
	private ShareCountCallback ownShareCountCallback = null;
	private RefreshListener ownRefreshListener = null;
	private CountCallback ownCountCallback = null;

	/**
	 * Null until the share response succeeds; bindShareDetail and loadComments return early while
	 * it is null, and the like and count handlers in onResult expect it to be set.
	 */
	ShareDetail shareDetail = null;

	private RelativeLayout emptyLayout = null;
	private TextView titleView = null;
	private ImageView backButton = null;
	ArrayList<ShareComment> comments = new ArrayList<ShareComment>();
	CommentAdapter commentAdapter = null;
	PullToRefreshListView listView = null;
	private ImageView shareImage = null;
	private RoundImageView avatarView = null;
	private TextView nameView = null;
	private TextView enjoyButton = null;
	private TextView commentCountView = null;
	private TextView circleView = null;
	private TextView shopView = null;
	private TextView timeView = null;
	private TextView detailView = null;
	private TextView enjoyCountView = null;
	private View headerView = null;
	private RoundImageView enjoyAvatar0 = null;
	private RoundImageView enjoyAvatar1 = null;
	private RoundImageView enjoyAvatar2 = null;
	private RoundImageView enjoyAvatar3 = null;
	private RoundImageView enjoyAvatar4 = null;
	EditText commentInput = null;
	private Button sendButton = null;
	private OnResizeRelativeLayout rootLayout = null;
	/**
	 * Holds the five header avatars in slot order, so index i shows the i-th entry of the enjoyer
	 * list; filled by bindHeaderViews.
	 */
	ArrayList<RoundImageView> enjoyAvatars = new ArrayList<RoundImageView>();
	/**
	 * The next comment page to request; reset to 1 when the share loads and advanced only after a
	 * full page of 10.
	 */
	private int page = 1;
	String commentText = null;

	/**
	 * Receives the message posted after each comment-page response, with what set to 1, 2 or 3.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ShareDetailHandler(this);

	/**
	 * The target of the next reply, taken from the comment or reply the user tapped; these values
	 * are sent only when replying is true.
	 */
	String replyUserId = null;
	String replyUserName = null;
	String replyCommentId = null;
	boolean replying = false;
	/**
	 * The callback handed in with the last tapped row; after a delete it receives the new comment
	 * count.
	 */
	private CountCallback pendingCountCallback = null;
	/**
	 * Positions of the tapped comment in comments and of the reply in its reply list, with -1 for
	 * replyPosition meaning the comment itself. Both stay set until the next tap, and the delete
	 * menu, the delete result and addReplyToComment rely on them.
	 */
	private int commentPosition = 0;
	private int replyPosition = 0;

	/**
	 * Returns the input to plain comment mode: it hides the keyboard, clears the text, restores
	 * the default hint and drops the reply flag, so the next send posts a top-level comment.
	 */
	void resetCommentInput(Context context, View inputView) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
		replying = false;
		commentInput.setText("");
		commentInput.setHint("我来说两句");
		commentInput.clearFocus();
	}

	/**
	 * 启动分享详情
	 */
	public static void start(Context context, String shareId,
			EnjoyCallback enjoyCallback, ShareCountCallback shareCountCallback,
			RefreshListener refreshListener, CountCallback countCallback) {
		ShareDetailActivity.shareId = shareId;
		ShareDetailActivity.enjoyCallback = enjoyCallback;
		ShareDetailActivity.shareCountCallback = shareCountCallback;
		ShareDetailActivity.refreshListener = refreshListener;
		ShareDetailActivity.countCallback = countCallback;
		// Clearing the owner means no earlier instance matches staticsOwner in onDestroy, so one
		// that finishes before the new instance resumes cannot wipe the values just set here.
		staticsOwner = null;

		Intent intent = new Intent(context, ShareDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Relies on commentPosition saved by onReplyClick. Creates the reply list when the comment
	 * has none yet.
	 */
	private void addReplyToComment(ShareCommentReply addedReply) {
		ShareComment parentComment = comments.get(commentPosition);
		List<ShareCommentReply> replyList = parentComment.getReEvals();

		if (null == replyList) {
			replyList = new ArrayList<ShareCommentReply>();
			parentComment.setReEvals(replyList);
		}

		replyList.add(addedReply);
	}

	/**
	 * Brings the local enjoyer list in line with a like change and redraws the avatars. On an
	 * unlike, every entry with the current user's id is removed; on a like, the user is put in
	 * front so their avatar fills the first slot.
	 */
	private void updateEnjoyList(boolean enjoyAdded) {
		if (!enjoyAdded) {
			for (int i = 0; i < shareDetail.getShareEnjoy().size(); i++) {
				ShareEnjoy enjoyer = shareDetail.getShareEnjoy().get(i);

				if (enjoyer.getUserid().equals(currentUser.getId())) {
					shareDetail.getShareEnjoy().remove(i);
					// Steps back after a removal so the entry that slid into index i is checked
					// too; two matching entries in a row are both removed.
					i--;
				}
			}

			// refreshEnjoyAvatars draws only the first min(size, 5) slots, so slots past the
			// shortened list are hidden here; with 3 enjoyers left, slots 3 and 4 become
			// invisible.
			for (int i = shareDetail.getShareEnjoy().size(); i < enjoyAvatars.size(); i++) {
				enjoyAvatars.get(i).setVisibility(View.INVISIBLE);
			}
			refreshEnjoyAvatars();

			// This count comes from the list size, not from the server count kept in shareDetail.
			enjoyCountView
					.setText("" + shareDetail.getShareEnjoy().size());
			return;
		}

		ShareEnjoy shareEnjoy = new ShareEnjoy();
		shareEnjoy.setMimg(currentUser.getIcon());
		shareEnjoy.setUserid(currentUser.getId());

		shareDetail.getShareEnjoy().add(0, shareEnjoy);
		enjoyCountView.setText(shareDetail.getShareEnjoy().size() + "");

		refreshEnjoyAvatars();
	}

	private void openEnjoyerHome(int position) {
		ArrayList<ShareEnjoy> enjoyers = shareDetail.getShareEnjoy();
		// The five avatar ids map to indexes 0 to 4, and a tap on a slot with no enjoyer behind it
		// does nothing.
		if (position >= enjoyers.size()) {
			return;
		}

		ShareEnjoy enjoyer = enjoyers.get(position);
		Intent intent = new Intent(this, UserHomeActivity.class);
		intent.putExtra("user_id", enjoyer.getUserid());
		startActivity(intent);
	}

	/**
	 * Sends the input text as a new comment or, when replyingParam is true, as a reply to the
	 * saved target. An empty input only shows a toast. Without a logged-in user it opens login
	 * with a UserLoginCallback holding replyingParam and sends nothing here. The server answer
	 * comes back to onResult under flag 18.
	 */
	void sendComment(boolean replyingParam) {
		commentText = commentInput.getText().toString();

		if (TextUtils.isEmpty(commentText)) {
			Utils.showToast(this, "请输入评论内容");
		} else {
			if (null == currentUser) {
				UserLoginCallback callback = new UserLoginCallback(this,
						replyingParam);
				LoginActivity.startLoginWithCallback(this, true,
						"ShareDetailActivity", callback);
			} else {
				if (replyingParam) {
					ServerApi.addEvaluation(this, currentUser.getId(),
							currentUser.getName(), commentText, shareId,
							replyCommentId, replyUserId, replyUserName,
							currentUser.getToken(), this);
				} else {
					// A top-level comment passes empty strings for the reply comment id, user id
					// and user name.
					ServerApi.addEvaluation(this, currentUser.getId(),
							currentUser.getName(), commentText, shareId, "",
							"", "", currentUser.getToken(), this);
				}
			}
		}
	}

	/**
	 * Must run after loadData inflates headerView. It also makes this activity the click listener
	 * for the avatars, and onClick turns each click into an index.
	 */
	private void bindHeaderViews() {
		shareImage = (ImageView) headerView.findViewById(R.id.share_image);
		avatarView = (RoundImageView) headerView.findViewById(R.id.share_list_item_user_icon);
		nameView = (TextView) headerView.findViewById(R.id.share_list_item_user_name);
		enjoyButton = (TextView) headerView.findViewById(R.id.share_list_item_favor_count);
		commentCountView = (TextView) headerView.findViewById(R.id.share_list_item_comment_count);
		circleView = (TextView) headerView.findViewById(R.id.share_list_item_circle_name);
		shopView = (TextView) headerView.findViewById(R.id.share_list_item_shop_name);
		timeView = (TextView) headerView.findViewById(R.id.share_list_item_time);
		detailView = (TextView) headerView.findViewById(R.id.share_detail);
		enjoyCountView = (TextView) headerView.findViewById(R.id.favor_count);
		enjoyAvatar0 = (RoundImageView) headerView
				.findViewById(R.id.favor_avatar0);
		enjoyAvatar1 = (RoundImageView) headerView
				.findViewById(R.id.favor_avatar1);
		enjoyAvatar2 = (RoundImageView) headerView
				.findViewById(R.id.favor_avatar2);
		enjoyAvatar3 = (RoundImageView) headerView
				.findViewById(R.id.favor_avatar3);
		enjoyAvatar4 = (RoundImageView) headerView
				.findViewById(R.id.favor_avatar4);

		enjoyAvatar0.setOnClickListener(this);
		enjoyAvatar1.setOnClickListener(this);
		enjoyAvatar2.setOnClickListener(this);
		enjoyAvatar3.setOnClickListener(this);
		enjoyAvatar4.setOnClickListener(this);

		// Added in slot order 0 to 4, matching the indexes used by refreshEnjoyAvatars and
		// openEnjoyerHome.
		enjoyAvatars.add(enjoyAvatar0);
		enjoyAvatars.add(enjoyAvatar1);
		enjoyAvatars.add(enjoyAvatar2);
		enjoyAvatars.add(enjoyAvatar3);
		enjoyAvatars.add(enjoyAvatar4);
	}

	private void bindShareDetail() {
		if (null == shareDetail) {
			return;
		}

		// 载入分享图片
		ImageLoadHelper.getInstance(this).displayImage(shareDetail.getImgs(),
				shareImage);
		// 头像
		ImageLoadHelper.getInstance(this).displayImage(shareDetail.getMimg(),
				avatarView);
		// 作者名字
		nameView.setText(shareDetail.getNickName());
		// 点赞次数
		enjoyButton.setText(shareDetail.getEnjoycount());
		// 评论次数
		commentCountView.setText(shareDetail.getEvacount());
		// The comment count is display-only on this screen.
		commentCountView.setClickable(false);
		commentCountView.setEnabled(false);
		// 圈子名称
		circleView.setText(shareDetail.getCircleName());
		circleView.setVisibility(View.VISIBLE);
		// 店铺名称
		shopView.setText(shareDetail.getShopName());
		shopView.setVisibility(View.VISIBLE);

		avatarView.setOnClickListener(new OwnerHomeClickListener(this));
		nameView.setOnClickListener(new AuthorHomeClickListener(this));
		shopView.setOnClickListener(new ShopHomeClickListener(this));

		String timeText = Utils.formatRelativeTime(shareDetail.getTime());
		if (!TextUtils.isEmpty(timeText)) {
			timeView.setText(timeText);
			timeView.setVisibility(View.VISIBLE);
		}

		detailView.setText(shareDetail.getDetail());

		// The like button and the count under the avatars both start from the server's enjoy
		// count.
		enjoyCountView.setText(shareDetail.getEnjoycount());
		enjoyButton.setOnClickListener(this);
		enjoyCountView.setVisibility(View.VISIBLE);

		// The icon follows getEnjoyState, the same flag onResult case 15 reads to decide whether a
		// tap likes or unlikes.
		if (shareDetail.getEnjoyState()) {
			enjoyButton.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.dianzan_btn_liked),
					null, null, null);
		} else {
			enjoyButton.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.dianzan_btn_normal),
					null, null, null);
		}

		refreshEnjoyAvatars();
	}

	/**
	 * Loads at most five enjoyer images, one per avatar slot, so 7 enjoyers are capped to 5. A
	 * null or empty list leaves the slots untouched. Each load gets an ImageLoadListener with its
	 * slot index.
	 */
	private void refreshEnjoyAvatars() {
		// 绑定点赞头像
		ArrayList<ShareEnjoy> enjoyers = shareDetail.getShareEnjoy();
		if (null == enjoyers || enjoyers.size() == 0) {
			return;
		}

		int count = enjoyers.size();
		if (count > 5) {
			count = 5;
		}

		for (int i = 0; i < count; i++) {
			ShareEnjoy enjoyer = enjoyers.get(i);
			ImageLoadHelper.getInstance(this).displayImageWithListener(
					enjoyer.getMimg(), enjoyAvatars.get(i),
					new ImageLoadListener(this, i));
		}
	}

	/**
	 * Requests the page held in the page field for the loaded share, with the user's token or an
	 * empty string when logged out; the answer is handled under flag 17.
	 */
	final void loadComments() {
		if (null == shareDetail) {
			return;
		}
		if (null != currentUser) {
			ServerApi.loadShareEvaluations(this, page,
					shareDetail.getShareid(), currentUser.getToken(), this);
		} else {
			ServerApi.loadShareEvaluations(this, page,
					shareDetail.getShareid(), "", this);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_share_detail);
	}

	/**
	 * Runs when a comment (replyPosition -1) or one of its replies is tapped. It saves the
	 * positions and the callback for a later send or delete, and records the target's name, id and
	 * comment id. When the target belongs to the current user, it shows the delete context menu
	 * and returns with replying unchanged. Otherwise it puts the input in reply mode with a hint
	 * naming the target and opens the keyboard.
	 */
	@Override
	public void onReplyClick(View anchor, int commentPosition,
			int replyPosition, CountCallback countCallback) {
		pendingCountCallback = countCallback;
		ShareComment comment = comments.get(commentPosition);
		this.commentPosition = commentPosition;
		this.replyPosition = replyPosition;

		if (-1 != replyPosition) {
			ShareCommentReply reply = comment.getReEvals().get(replyPosition);
			replyUserName = reply.getMuname();
			replyUserId = reply.getMid();
			replyCommentId = reply.getId();

			if (null != currentUser
					&& replyUserId.equals(currentUser.getId())) {
				registerForContextMenu(anchor);
				anchor.showContextMenu();
				return;
			}
		} else {
			replyUserName = comment.getMuname();
			replyUserId = comment.getMid();
			replyCommentId = comment.getId();
			if (null != currentUser
					&& comment.getMid().equals(currentUser.getId())) {
				registerForContextMenu(anchor);
				anchor.showContextMenu();
				return;
			}
		}

		commentInput.setHint("回复" + replyUserName + ":");
		Utils.toggleKeyboard(this);
		replying = true;
		commentInput.requestFocus();
	}

	@Override
	public void onResult(Object data, int requestFlag) {
		// A null result is the failure case in every branch below.
		NetResult result = (NetResult) data;
		String message = null;
		switch (requestFlag) {
		case 21:
			if (null == result) {
				Utils.showToast(this, "获取分享详情失败");
			} else {
				if (result.getCode() == 0) {
					emptyLayout.setVisibility(View.GONE);
					commentInput.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.VISIBLE);

					// A successful load binds the header, then restarts the comment list from page
					// 1.
					shareDetail = (ShareDetail) result.getData();
					bindShareDetail();

					// 加载评论列表
					comments.clear();
					page = 1;
					loadComments();
				} else if (1111 == result.getCode()) {
					commentInput.setVisibility(View.GONE);
					sendButton.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					message = result.getMessage();
					if (TextUtils.isEmpty(message)) {
						Utils.showToast(this, "获取分享详情失败");
					} else {
						Utils.showToast(this, message);
					}
				}
			}
			break;
		case 15:
			// Read before any change, so it is the state the request was sent in; it picks both
			// the toast text and which branch runs.
			boolean isEnjoyed = shareDetail.getEnjoyState();
			if (null == result) {
				if (isEnjoyed) {
					Utils.showToast(this, "取消点赞失败");
				} else {
					Utils.showToast(this, "点赞失败");
				}
			} else {
				if (result.getCode() == 0) {
					if (isEnjoyed) {
						// 取消点赞成功
						Utils.showToast(this, "取消点赞成功");
						// 在点赞头像列表中删掉自己
						updateEnjoyList(false);
						// 更新点赞按钮UI
						enjoyButton
								.setCompoundDrawablesWithIntrinsicBounds(
										getResources().getDrawable(
												R.drawable.dianzan_btn_normal),
										null, null, null);
						// 更新点赞数字UI
						String enjoycount = String
								.valueOf(Integer.valueOf(
										shareDetail.getEnjoycount()).intValue() - 1);
						// For an unlike, the stored count string drops by one, so "12" becomes
						// "11", and the same text goes to the button, shareDetail and
						// enjoyCallback.
						enjoyButton.setText(enjoycount);
						// 更新数据
						shareDetail.setEnjoycount(enjoycount);
						shareDetail.setEnjoyState(false);
						enjoyCallback.onEnjoyChanged(enjoycount, false);
					} else {
						// 点赞成功
						Utils.showToast(this, "点赞成功");
						// 在点赞头像列表中添加自己
						updateEnjoyList(true);
						// 更新点赞UI
						enjoyButton
								.setCompoundDrawablesWithIntrinsicBounds(
										getResources().getDrawable(
												R.drawable.dianzan_btn_liked),
										null, null, null);

						// For a like, the count string rises by one, so "12" becomes "13".
						String enjoycount = String.valueOf(Integer.valueOf(
								shareDetail.getEnjoycount()).intValue() + 1);
						enjoyButton.setText(enjoycount);
						shareDetail.setEnjoycount(enjoycount);
						shareDetail.setEnjoyState(true);
						enjoyCallback.onEnjoyChanged(enjoycount, true);
					}
				} else {
					message = result.getMessage();
					if (TextUtils.isEmpty(message)) {
						if (isEnjoyed) {
							Utils.showToast(this, "取消点赞失败");
						} else {
							Utils.showToast(this, "点赞失败");
						}
					} else {
						Utils.showToast(this, message);
					}
				}
			}
			break;
		case 17:
			Message msg = Message.obtain(handler);

			if (null == result) {
				msg.what = 3;
			} else {
				if (result.getCode() == 0) {
					ArrayList<ShareComment> tmpComments = (ArrayList<ShareComment>) result
							.getData();
					// An empty page posts what = 2 and leaves the paging mode as it was; a failure
					// posts 3 and a page with data posts 1.
					if (null == tmpComments || tmpComments.size() == 0) {
						msg.what = 2;
					} else {
						// Pages are appended in arrival order; the list is cleared only when the
						// share itself loads again.
						comments.addAll(tmpComments);
						commentAdapter.notifyDataSetChanged();

						msg.what = 1;
						// The page loaded decides paging. Under 10 turns pull-to-load off;
						// otherwise the next page number is prepared.
						if (tmpComments.size() < 10) {
							listView.setMode(Mode.DISABLED);
						} else {
							listView.setMode(Mode.PULL_FROM_END);
							page++;
						}
					}
				} else {
					message = result.getMessage();
					if (TextUtils.isEmpty(message)) {
						Utils.showToast(this, "获取评论列表失败");
					} else {
						Utils.showToast(this, message);
					}

					msg.what = 3;
				}
			}

			msg.sendToTarget();
			break;
		case 18:
			if (null == result) {
				Utils.showToast(this, "新增评论失败");
			} else {
				if (result.getCode() == 0) {
					// The data map may hold a new top-level comment under "comment", a new reply
					// under "reply", or both; the count rises by one either way.
					String evaCountAfterAdd = null;
					@SuppressWarnings("unchecked")
					Map<String, Object> addedResult = (Map<String, Object>) result
							.getData();
					if (null != addedResult) {
						ShareComment comment = (ShareComment) addedResult
								.get("comment");
						ShareCommentReply reply = (ShareCommentReply) addedResult
								.get("reply");
						
						// 更新评论数
						String currentEvaCount = shareDetail.getEvacount();
						// An empty count counts as 0, so "" becomes "1" and "7" becomes "8".
						if (!TextUtils.isEmpty(currentEvaCount)) {
							evaCountAfterAdd = String.valueOf(Integer.valueOf(
									currentEvaCount).intValue() + 1);
						} else {
							evaCountAfterAdd = String.valueOf(1);
						}
						commentCountView.setText(evaCountAfterAdd);
						shareDetail.setEvacount(evaCountAfterAdd);
						shareCountCallback.onCountChanged(evaCountAfterAdd);

						if (null != comment) {
							comments.add(comment);
							commentAdapter.notifyDataSetChanged();
						}

						// The reply is attached to the comment at commentPosition, which
						// onReplyClick set when the reply began.
						if (null != reply) {
							// 将新增的回复添加到列表
							addReplyToComment(reply);
							commentAdapter.notifyDataSetChanged();
						}

						// The input is reset only when the result carries data; with a null map
						// the typed text stays.
						resetCommentInput(this, commentInput);
					}
				} else {
					message = result.getMessage();
					if (TextUtils.isEmpty(message)) {
						Utils.showToast(this, "新增评论失败");
					} else {
						Utils.showToast(this, message);
					}
				}
			}
			break;
		case 19:
			String evaCountAfterDelete = null;
			if (null == result) {
				Utils.showToast(this, "删除评论失败");
			} else {
				if (result.getCode() == 0) {
					Utils.showToast(this, "删除评论成功");
					// Deleting a comment also removes its replies, so the count drops by the reply
					// count plus one: with 3 replies, "20" becomes "16". Deleting a reply drops it
					// by one. The reply count is read before the comment leaves the list.
					if (-1 == this.replyPosition) {
						// 删除评论时要减去回复数
						ArrayList<ShareCommentReply> replyList = (ArrayList<ShareCommentReply>) comments
								.get(commentPosition).getReEvals();

						if (null != replyList && replyList.size() > 0) {
							evaCountAfterDelete = String
									.valueOf(Integer.valueOf(shareDetail
											.getEvacount()).intValue()
											- (replyList.size() + 1));
						} else {
							evaCountAfterDelete = String.valueOf(Integer
									.valueOf(shareDetail.getEvacount())
									.intValue() - 1);
						}

						// 从列表中删除该评论
						comments.remove(this.commentPosition);
					} else {
						comments.get(commentPosition).getReEvals()
								.remove(this.replyPosition);
						evaCountAfterDelete = String.valueOf(Integer
								.valueOf(shareDetail.getEvacount()).intValue() - 1);
					}

					// 更新UI
					if (null != pendingCountCallback) {
						pendingCountCallback.accept(evaCountAfterDelete);
					}
					
					// The tapped row's callback and the callback passed to start both get the new
					// count; then the header and shareDetail are updated.
					if (null != ShareDetailActivity.countCallback) {
						ShareDetailActivity.countCallback.accept(evaCountAfterDelete);
					}

					commentCountView.setText(evaCountAfterDelete);
					shareDetail.setEvacount(evaCountAfterDelete);
					commentAdapter.notifyDataSetChanged();
				} else {
					message = result.getMessage();
					if (TextUtils.isEmpty(message)) {
						Utils.showToast(this, "删除评论失败");
					} else {
						Utils.showToast(this, message);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Finds the views, builds the list with its header and a 10 dp footer, and wires the
	 * listeners. It must run before bindListeners and initExtras, which use emptyLayout,
	 * backButton and listView.
	 */
	@Override
	public void loadData() {
		emptyLayout = (RelativeLayout) findViewById(R.id.share_detail_empty_layout);

		rootLayout = (OnResizeRelativeLayout) findViewById(R.id.share_detail_layout);
		rootLayout.setOnResizeListener(new KeyboardListener(this));

		// 设置标题文字
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("分享详情");

		// 设置后退按钮
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setVisibility(View.VISIBLE);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// Pull-to-load stays off until the first comment page shows there are more.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new PullRefreshListener(this));

		commentAdapter = new CommentAdapter(this, comments, this);
		listView.setAdapter(commentAdapter);

		// 头部视图，载入图片和基本信息
		headerView = LayoutInflater.from(this).inflate(
				R.layout.share_detail_header, null);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView,
				null, false);

		// 底部分隔空间
		View partition = new View(this);
		partition.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				Utils.dipToPx(this, 10.0F)));
		partition.setBackgroundResource(R.color.grey_19);
		((ListView) listView.getRefreshableView()).addFooterView(partition);

		listView.setOnItemClickListener(new CommentItemClickListener(this));
		bindHeaderViews();

		commentInput = (EditText) findViewById(R.id.share_detail_comment_input);
		commentInput.setHintTextColor(getResources().getColor(
				R.color.grey_hint_color));

		sendButton = (Button) findViewById(R.id.share_detail_send_comment);
		sendButton.setOnClickListener(new ToggleInputClickListener(this));
	}

	@Override
	public void bindListeners() {
		emptyLayout.setOnClickListener(new ShareActionClickListener(this));
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Takes this instance's copy of the static launch values, then requests the share with the
	 * user's id and token, or empty strings when logged out; the answer arrives in onResult under
	 * flag 21.
	 */
	@Override
	public void initExtras() {
		ownShareId = shareId;
		ownEnjoyCallback = enjoyCallback;
		ownShareCountCallback = shareCountCallback;
		ownRefreshListener = refreshListener;
		ownCountCallback = countCallback;
		commentAdapter = new CommentAdapter(this, comments, this);
		listView.setAdapter(commentAdapter);

		// 加载分享详情
		if (null != currentUser) {
			ServerApi.findUserShareById(this, shareId, currentUser.getId(),
					currentUser.getToken(), this);
		} else {
			ServerApi.findUserShareById(this, shareId, "", "", this);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.share_list_item_favor_count:
			// A like needs a login; without one, the login screen opens with a
			// LoginRefreshCallback and no request is sent.
			if (null == currentUser) {
				LoginActivity.startLoginWithCallback(this, true,
						"ShareDetailActivity", new LoginRefreshCallback(this));
				break;
			}

			// The server answer comes back under flag 15.
			ServerApi.enjoyShare(this, shareDetail.getMid(),
					shareDetail.getNickName(), shareDetail.getShareid(),
					currentUser.getId(), currentUser.getName(),
					currentUser.getToken(), this);
			break;
		case R.id.favor_avatar0:
			openEnjoyerHome(0);
			break;
		case R.id.favor_avatar1:
			openEnjoyerHome(1);
			break;
		case R.id.favor_avatar2:
			openEnjoyerHome(2);
			break;
		case R.id.favor_avatar3:
			openEnjoyerHome(3);
			break;
		case R.id.favor_avatar4:
			openEnjoyerHome(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts this instance's launch values back into the statics in case another instance
		// changed them, and marks this instance as their owner.
		if (null != ownShareId) {
			shareId = ownShareId;
			enjoyCallback = ownEnjoyCallback;
			shareCountCallback = ownShareCountCallback;
			refreshListener = ownRefreshListener;
			countCallback = ownCountCallback;
			staticsOwner = staticsToken;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the statics only when this instance is finishing and still owns them, so a
		// configuration change, or an instance replaced by a newer start, leaves the current
		// values alone.
		if (isFinishing() && staticsOwner == staticsToken) {
			shareId = null;
			enjoyCallback = null;
			shareCountCallback = null;
			refreshListener = null;
			countCallback = null;
			staticsOwner = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 0 is the delete entry that onMenuItemSelected handles.
		menu.add(0, 0, 0, "删除");
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The menu is shown only for the current user's own items, so currentUser is set here.
		// Positions come from onReplyClick.
		ShareComment comment = comments.get(commentPosition);

		switch (item.getItemId()) {
		case 0:
			// replyPosition -1 deletes the whole comment, otherwise the saved reply is deleted;
			// the answer comes back under flag 19.
			if (-1 == replyPosition) {
				ServerApi.removeEvaluation(this, comment.getId(), shareId,
						currentUser.getToken(), this);
			} else {
				ServerApi.removeEvaluation(this, comment.getReEvals()
						.get(replyPosition).getId(), shareId,
						currentUser.getToken(), this);
			}
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}
}
