/*
 * Shows the comments on one item, given as either an IGuang or an IGuangDetail through the static
 * start methods, and lets the user post comments, reply to comments or replies, and delete their
 * own. initExtras takes the id from whichever item is set and calls loadComments. Every server
 * answer comes back through onResult, which switches on the request code, updates the comments
 * list and adapter, and writes the new comment count into the item and the share callback.
 * onReplyClick stores commentPosition, replyPosition and the reply target, which postComment,
 * onMenuItemSelected and the delete branch of onResult later read, so it must run before them.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.model.IGuangComment;
import com.pelnevia.gqm.model.IGuangCommentReply;
import com.pelnevia.gqm.model.IGuangDetail;
import com.pelnevia.gqm.share.CommentActionListener;
import com.pelnevia.gqm.share.ShareCountCallback;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.OnResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IGuangCommentListActivity extends BaseActivity implements OnClickListener,ResultCallback,CommentActionListener {
	/**
	 * Static, so the item given to start reaches the new activity without an Intent extra. Each
	 * start sets one of guang and guangDetail and nulls the other, and a later start replaces them
	 * for any open instance as well.
	 */
	private static IGuang guang;
	private static IGuangDetail guangDetail;
	private static ShareCountCallback shareCallback;
	private ImageView backButton;
	private Button sendButton;
	private TextView titleView;
	private RelativeLayout emptyView;
	String guangId;
	PullToRefreshListView listView = null;
	EditText commentInput;
	/**
	 * The one list the adapter shows. onResult appends pages, adds new comments and removes
	 * deleted ones, then calls notifyDataSetChanged.
	 */
	ArrayList<IGuangComment> comments = new ArrayList<IGuangComment>();
	CommentAdapter adapter = null;
	/**
	 * The next page to request. It starts at 1 and only rises after a full page arrives, so a
	 * retry after an error asks for the same page again.
	 */
	private int pageIndex = 1;
	String commentText = null;
	private OnResizeRelativeLayout resizeLayout = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new CommentHandler(this);
	/**
	 * The index into comments of the comment chosen by the last onReplyClick. replyPosition is -1
	 * when the comment itself was chosen, and otherwise the index in its reply list.
	 */
	private int commentPosition = 0;
	private int replyPosition = 0;
	String replyToUserId = null;
	String replyToName = null;
	String replyToCommentId = null;
	/**
	 * Set when onReplyClick opens the input for a reply, and cleared by hideInputAndReset. The
	 * send button passes it to postComment to choose between a reply and a top-level comment.
	 */
	boolean replyMode = false;
	private CountCallback commentCountCallback = null;

	/**
	 * Opens the list for a list item. guangDetail is nulled so that initExtras takes the id from
	 * guang.
	 */
	public static void start(Context context,IGuang guang,ShareCountCallback shareCallback) {
		IGuangCommentListActivity.shareCallback = shareCallback;
		IGuangCommentListActivity.guang = guang;
		guangDetail = null;
		Intent intent = new Intent(context, IGuangCommentListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the list for a detail. guang is nulled, and count changes are written into this same
	 * guangDetail object.
	 */
	public static void start(Context context, IGuangDetail guangDetail,ShareCountCallback shareCallback) {
		IGuangCommentListActivity.shareCallback = shareCallback;
		guang = null;
		IGuangCommentListActivity.guangDetail = guangDetail;
		Intent intent = new Intent(context, IGuangCommentListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Adds a reply under the comment at commentPosition, as last set by onReplyClick. If that
	 * comment has no reply list yet, one is created and attached.
	 */
	private void addReply(IGuangCommentReply reply) {
		IGuangComment comment = comments.get(commentPosition);
		List<IGuangCommentReply> reEvals = comment.getReEvals();
		if (reEvals == null) {
			reEvals = new ArrayList<IGuangCommentReply>();
			comment.setReEvals(reEvals);
		}
		reEvals.add(reply);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 *  发表评论
	 * @param replyStatus 是否在回复
	 */
	private void postComment(boolean replyStatus) {
		// Kept in a field, and read only here.
		commentText = commentInput.getText().toString();
		//是否有评论内容输入
		if (TextUtils.isEmpty(commentText)) {
			Utils.showToast(this, "请输入评论内容");
		} else {
			//用户登录
			if (currentUser == null) {
				// Without a user nothing is sent; login starts with a UserLoadCallback that is
				// given replyStatus.
				LoginActivity.startLoginWithCallback(this, true,"IGuangCommentListActivity",new UserLoadCallback(this, replyStatus));
			} else {
				if(replyStatus){
					ServerApi.addIstrollEvaluation(this, currentUser.getId(),currentUser.getName(), commentText, guangId, replyToCommentId, replyToUserId, replyToName, currentUser.getToken(),this);
				}else{
					// A top-level comment sends empty strings for the reply target's comment id,
					// user id and name.
					ServerApi.addIstrollEvaluation(this, currentUser.getId(),currentUser.getName(), commentText, guangId, "", "", "", currentUser.getToken(), this);
				}
			}
		}
	}

	/**
	 * Hides the keyboard for the view's window and puts the input back into top-level mode, so the
	 * next send posts a plain comment even if a reply was pending.
	 */
	private void hideInputAndReset(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		replyMode = false;
		commentInput.setText("");
		commentInput.setHint("我来说两句");
		commentInput.clearFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebackImg:
			finish();
			break;
		case R.id.send_button:
			//发布评论
			postComment(replyMode);
			break;
		case R.id.empty_view:
			loadComments();
			break;
		}
	}

	/**
	 * Requests the current page. The answer comes to onResult because this is the callback, and
	 * each page is appended to what is already shown.
	 */
	final void loadComments() {
		ServerApi.loadTrollEvaluations(this,pageIndex,guangId, this);
	}

	@Override
	public void onResult(Object result, int requestCode) {
		String count = null;
		// Only the list branch below sends this message; the other branches leave it unsent.
		Message message = Message.obtain(handler);
		NetResult netResult = (NetResult)result;
		switch(requestCode){
		case 52:
			if(netResult==null){
				message.what = 3;
			}else if(netResult.getCode()==0){
				@SuppressWarnings("unchecked")
				ArrayList<IGuangComment> list = (ArrayList<IGuangComment>) netResult.getData();
				listView.setVisibility(View.VISIBLE);
				commentInput.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// An empty page still counts as a success: the list shows, and the pull mode stays
				// as it was.
				if(list==null||list.size()==0){
					message.what = 2;
				}else{
					message.what = 1;
					comments.addAll(list);
					adapter.notifyDataSetChanged();
					// A full page of 10 allows pulling, and the next pull asks for the following
					// page; for example, after a first page of 10, pageIndex becomes 2.
					if(list.size()<10){
						listView.setMode(Mode.DISABLED);
					}else{
						listView.setMode(Mode.PULL_FROM_END);
						pageIndex++;
					}
				}
			}else{
				message.what = 3;
				// Code 1111 swaps to the empty view only when nothing has loaded yet. A failure on
				// a later page keeps the comments already shown, without a toast.
				if(1111==netResult.getCode()){
					if(comments == null || comments.size() == 0){
						listView.setVisibility(View.GONE);
						commentInput.setVisibility(View.GONE);
						sendButton.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setOnClickListener(this);
					}
				}else{
					String errmessage = netResult.getMessage();
					if(TextUtils.isEmpty(errmessage)){
						errmessage="获取爱逛评论失败";
					}
					Utils.showToast(this, errmessage);
				}
			}
			message.sendToTarget();
			break;
		case 51:
			if(netResult==null){
				Utils.showToast(this, "新增评论失败");
			}else if(netResult.getCode()==0){
				// The map may hold a new comment under "comment", a new reply under "reply", or
				// both, and each one present is added locally.
				Map map = (Map)netResult.getData();
				if(map!=null){
					IGuangComment reEvaluation = (IGuangComment)map.get("comment");
					IGuangCommentReply reEvaluation1 = (IGuangCommentReply)map.get("reply");
					if(guang!=null){
						count = guang.getCommentcount();
					}
					if(guangDetail!=null){
						count = guangDetail.getCommentcount();
					}
					// Either kind raises the count by one; for example "7" becomes "8", and an
					// empty or missing count becomes "1". If both items were set, guangDetail's
					// count would win.
					if(!TextUtils.isEmpty(count)){
						count = String.valueOf(Integer.valueOf(count)+1);
					}else{
						count = String.valueOf(1);
					}
					if(guang!=null){
						guang.setCommentcount(count);
					}
					if(guangDetail!=null){
						guangDetail.setCommentcount(count);
					}
					if(shareCallback!=null){
						shareCallback.onCountChanged(count);
					}
					if(reEvaluation!=null){
						comments.add(reEvaluation);
						adapter.notifyDataSetChanged();
					}
					if(reEvaluation1!=null){
						// addReply files the reply under commentPosition, so it relies on
						// onReplyClick having chosen this comment.
						addReply(reEvaluation1);
						adapter.notifyDataSetChanged();
					}
					// Runs only when the map is present, so a success without data keeps the typed
					// text and the reply mode.
					hideInputAndReset(this,commentInput);
				}
			}else{
				String errmessage = netResult.getMessage();
				if(TextUtils.isEmpty(errmessage)){
					errmessage = "新增评论失败";
				}
				Utils.showToast(this, errmessage);
			}
			break;
		case 54:
			if(netResult==null){
				Utils.showToast(this, "删除评论失败");
			}else if(netResult.getCode()==0){
				Utils.showToast(this, "删除评论成功");
				IGuangComment comment = comments.get(commentPosition);
				// Deleting a whole comment also removes its replies, so the count drops by the
				// number of replies plus one; for example a count of "10" with 3 replies gives
				// "6". An empty count stays as it is.
				if(-1 == replyPosition){
					ArrayList<IGuangCommentReply> replies = (ArrayList<IGuangCommentReply>) comment.getReEvals();
					if(replies!=null&&replies.size()>0){
						if(guang!=null){
							count = TextUtils.isEmpty(guang.getCommentcount()) ? guang.getCommentcount() : String.valueOf(Integer.valueOf(guang.getCommentcount())-(replies.size()+1));
						}
						if(guangDetail!=null){
							count = TextUtils.isEmpty(guangDetail.getCommentcount()) ? guangDetail.getCommentcount() : String.valueOf(Integer.valueOf(guangDetail.getCommentcount())-(replies.size()+1));
						}
					}else{
						if(guang!=null){
							count = TextUtils.isEmpty(guang.getCommentcount()) ? guang.getCommentcount() : String.valueOf(Integer.valueOf(guang.getCommentcount())-1);
						}
						if(guangDetail!=null){
							count = TextUtils.isEmpty(guangDetail.getCommentcount()) ? guangDetail.getCommentcount() : String.valueOf(Integer.valueOf(guangDetail.getCommentcount())-1);
						}
					}
					comments.remove(commentPosition);
				}else{
					IGuangComment reply = comments.get(commentPosition);
					// Deleting a reply lowers the count by one. An empty count stays empty and is
					// written back that way.
					reply.getReEvals().remove(replyPosition);
					if(guang!=null){
						count = guang.getCommentcount();
					}
					if(guangDetail!=null){
						count = guangDetail.getCommentcount();
					}
					if(!TextUtils.isEmpty(count)){
						count = String.valueOf(Integer.valueOf(count)-1);
					}
				}
				// The callback passed in by onReplyClick gets the new count, then the item and
				// the share callback do.
				if(commentCountCallback!=null){
					commentCountCallback.accept(count);
				}
				if(guang!=null){
					guang.setCommentcount(count);
				}
				if(guangDetail!=null){
					guangDetail.setCommentcount(count);
				}
				if(shareCallback!=null){
					shareCallback.onCountChanged(count);
				}
				adapter.notifyDataSetChanged();
			}else{
				String errmessage = netResult.getMessage();
				if(TextUtils.isEmpty(errmessage)){
					errmessage = "删除评论失败";
				}
				Utils.showToast(this, errmessage);
			}
			break;
		}
	}

	/**
	 * Reached through CommentActionListener when a comment or reply is tapped. If its author is
	 * the logged-in user, a context menu with the delete item opens instead of the reply mode.
	 * Otherwise the input gets a reply hint, the keyboard toggles and replyMode is set. Either
	 * way, the positions and the reply target stay stored for later steps.
	 */
	@Override
	public void onReplyClick(View v, int commentPosition, int replyPosition,
			CountCallback commentCountCallback) {
		this.commentCountCallback = commentCountCallback;
		IGuangComment comment = comments.get(commentPosition);
		this.commentPosition = commentPosition;
		this.replyPosition = replyPosition;
		if(-1 !=replyPosition){
			//回复评论下的回复
			IGuangCommentReply reEvaluation = comment.getReEvals().get(replyPosition);
			replyToName = reEvaluation.getMuname();
			replyToUserId = reEvaluation.getMid();
			// When replying to a reply, the target comment id is the reply's own id, not the id of
			// its parent comment.
			replyToCommentId = reEvaluation.getId();
			if(currentUser!=null&&replyToUserId.equals(currentUser.getId())){
				registerForContextMenu(v);
				v.showContextMenu();
				return;
			}
		}else{
			//回复评论
			replyToName = comment.getMuname();
			replyToUserId = comment.getMid();
			replyToCommentId = comment.getId();
			if(currentUser!=null&&comment.getMid().equals(currentUser.getId())){
				registerForContextMenu(v);
				v.showContextMenu();
				return;
			}
		}
		commentInput.setHint("回复"+replyToName+":");
		Utils.toggleKeyboard(this);
		replyMode = true;
		commentInput.requestFocus();
	}

	@Override
	public void initViews() {
		this.setContentView(R.layout.istroll_comment_list);
	}

	@Override
	public void loadData() {
		resizeLayout = (OnResizeRelativeLayout)findViewById(R.id.rootRelative);
		resizeLayout.setOnResizeListener(new InputScrollListener(this));
		titleView = (TextView)findViewById(R.id.titletv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("i逛");
		backButton = (ImageView)findViewById(R.id.titlebackImg);
		backButton.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView)findViewById(R.id.troll_comment_list);
		// Pulling stays off until a full page of comments arrives in onResult.
		listView.setMode(Mode.DISABLED);
		commentInput = (EditText)findViewById(R.id.comment_Input);
		commentInput.setHintTextColor(getResources().getColor(R.color.dark_grey));
		sendButton = (Button)findViewById(R.id.send_button);
		emptyView = (RelativeLayout)findViewById(R.id.empty_view);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		listView.setOnRefreshListener(new CommentPullListener(this));
		listView.setOnItemClickListener(new ReplyHintListener(this));
	}

	@Override
	public void initExtras() {
		// The adapter is built over the same comments list that onResult changes, so
		// notifyDataSetChanged there refreshes this view. It also gets this as its action
		// listener.
		adapter = new CommentAdapter(this,comments,this);
		listView.setAdapter(adapter);
		// Without an item from start, no request is made and the list stays empty.
		if(guang!=null||guangDetail!=null){
			if(guang!=null){
				guangId = guang.getId();
			}
			if(guangDetail!=null){
				guangId = guangDetail.getId();
			}
			loadComments();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The only item; onMenuItemSelected finds it by its Menu.NONE id.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "删除");
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Menu.NONE is the id of the only item, the one added in onCreateContextMenu. It deletes
		// the comment or reply chosen in onReplyClick. The menu only opens when currentUser is
		// set.
		IGuangComment comment = comments.get(commentPosition);
		switch(item.getItemId()){
		case Menu.NONE:
			if(-1==replyPosition){
				// The response arrives in onResult, which removes the comment or reply locally
				// using the same stored positions.
				ServerApi.removeIstrollEvaluation(this,comment.getId(),guangId,currentUser.getToken(),this);
			}else{
				IGuangCommentReply reply = comment.getReEvals().get(replyPosition);
				ServerApi.removeIstrollEvaluation(this,reply.getId(),guangId,currentUser.getToken(),this);
			}
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
