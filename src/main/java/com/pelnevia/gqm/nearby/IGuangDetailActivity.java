/*
 * Shows one item's detail, fetched by the id given to the static start method, and handles liking
 * it and opening its comment list. initExtras requests the detail, with the user's id and token
 * when someone is logged in. onResult then binds the detail into the views, shows the empty view
 * for code 1111 (tapping it calls initExtras again), or shows a toast. A like tap sends an enjoy
 * request, and the answer flips the like state held before the request, then updates the button,
 * detail and enjoyCallback.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.IGuangDetail;
import com.pelnevia.gqm.share.EnjoyCallback;
import com.pelnevia.gqm.share.ShareCountCallback;
import com.pelnevia.gqm.util.Utils;

public class IGuangDetailActivity extends BaseActivity implements OnClickListener,ResultCallback {
	private TextView titleView;
	private ImageView backButton;
	private TextView nameView;
	private TextView subtitleView;
	private TextView timeView;
	private ImageView actionIcon;
	private WebView contentWebView;
	private TextView enjoyButton;
	TextView commentCountView;
	private RelativeLayout emptyView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private IGuangDetail detail;
	/**
	 * Static fields set by start. They are shared by every instance and replaced by the next
	 * start.
	 */
	private static String guangId,title;
	static ShareCountCallback shareCallback;
	private static EnjoyCallback enjoyCallback;
	static RefreshListener commentCallback;

	public static void start(Context context,String id,String title,EnjoyCallback enjoyCallback,ShareCountCallback shareCallback,RefreshListener commentCallback){
		guangId = id;
		IGuangDetailActivity.enjoyCallback = enjoyCallback;
		IGuangDetailActivity.shareCallback = shareCallback;
		IGuangDetailActivity.commentCallback = commentCallback;
		IGuangDetailActivity.title = title;
		Intent intent = new Intent(context,IGuangDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebackImg:
			finish();
			break;
		case R.id.enjoy_count_tv:
			// Without a user, login starts with a DetailTaskCallback and no like is sent.
			if(currentUser == null){
				LoginActivity.startLoginWithCallback(this, true,"IGuangDetailActivity",new DetailTaskCallback(this));
			}else{
				ServerApi.addIstrollEnjoy(this,guangId,currentUser.getId(),currentUser.getToken(),this);
			}
			break;
		case R.id.comment_count_tv:
			// The comment list writes its count changes into this same detail object and reports
			// them to DetailTextChangeCallback. If the detail has not loaded yet, detail is null
			// and the list opens without loading any comments.
			IGuangCommentListActivity.start(this, detail, new DetailTextChangeCallback(this));
			break;
		case R.id.empty_view:
			initExtras();
			break;
		}
	}

	@Override
	public void initViews() {
		this.setContentView(R.layout.istrolls_detail);
	}

	@Override
	public void loadData() {
		titleView = (TextView)findViewById(R.id.titletv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("i逛");
		backButton = (ImageView)findViewById(R.id.titlebackImg);
		backButton.setVisibility(View.VISIBLE);
		nameView = (TextView)findViewById(R.id.contact_name);
		subtitleView = (TextView)findViewById(R.id.subtitletv);
		timeView = (TextView)findViewById(R.id.time);
		actionIcon = (ImageView)findViewById(R.id.pop_icon);
		actionIcon.setVisibility(View.GONE);
		contentWebView = (WebView)findViewById(R.id.content_webview);
		enjoyButton = (TextView)findViewById(R.id.enjoy_count_tv);
		commentCountView = (TextView)findViewById(R.id.comment_count_tv);
		emptyView = (RelativeLayout)findViewById(R.id.empty_view);
		scrollView = (ScrollView)findViewById(R.id.all_layout_irool_detail);
		contentLayout = (LinearLayout)findViewById(R.id.ll4);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		enjoyButton.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		// When logged out, the request sends an empty user id and token.
		if(currentUser==null){
			ServerApi.loadIstrollDetail(this, guangId, "", "", this);
		}else{
			ServerApi.loadIstrollDetail(this, guangId, currentUser.getId(), currentUser.getToken(), this);
		}
	}

	/**
	 * Needs detail to be set, so it is called only after a successful detail response. The HTML
	 * content loads with no base URL, and JavaScript is on. The icon changes only for a liked
	 * item; otherwise it is left as it is.
	 */
	private void bindDetail() {
		nameView.setText(detail.getTitle());
		subtitleView.setText(title);
		timeView.setText(Utils.formatRelativeTime(detail.getCreatetime()));
		actionIcon.setVisibility(View.VISIBLE);
		contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
		enjoyButton.setVisibility(View.VISIBLE);
		commentCountView.setVisibility(View.VISIBLE);
        enjoyButton.setText(detail.getEnjoycount());
        commentCountView.setText(detail.getCommentcount());
        if(detail.isEnjoyState()){
        	enjoyButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like), null, null,null);
        }	
	}

	@Override
	public void onResult(Object result, int requestCode) {
	NetResult netResult = (NetResult)result;
		switch(requestCode){
		case 48:
			if(netResult==null){
				Utils.showToast(this, "获取爱逛详情失败");
			}else if(netResult.getCode()==0){
				contentLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				detail = (IGuangDetail)netResult.getData();
				bindDetail();
			}else{
				// Code 1111 hides the content and shows the empty view, and tapping that view
				// retries the request.
				if(1111==netResult.getCode()){
					scrollView.setVisibility(View.GONE);
					contentLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}else{
					String message = netResult.getMessage();
					if(TextUtils.isEmpty(message)){
						message = "获取爱逛详情失败";
					}
					Utils.showToast(this, message);
				}
			}
			break;
		case 50:
			// The state before the request picks the branch. A liked item becomes unliked with its
			// count one lower, for example "5" becomes "4"; otherwise it becomes liked with one
			// more. The count is updated in the button, the detail and enjoyCallback together.
			final boolean isOldEnjoyState = detail.isEnjoyState();
			if(netResult==null){
				if(isOldEnjoyState){
					Utils.showToast(this, "取消点赞失败");
				}else{
					Utils.showToast(this, "点赞失败");
				}
			} else if(netResult.getCode()==0){
				if(isOldEnjoyState){
					Utils.showToast(this, "取消点赞成功");
					enjoyButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_blue), null, null,null);
					String newCounts = String.valueOf(Integer.valueOf(detail.getEnjoycount())-1);
					enjoyButton.setText(newCounts);
					detail.setEnjoycount(newCounts);
					detail.setEnjoyState(false);
					enjoyCallback.onEnjoyChanged(newCounts, false);
				}else{
					Utils.showToast(this, "点赞成功");
					enjoyButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like), null, null,null);
					String newCounts = String.valueOf(Integer.valueOf(detail.getEnjoycount())+1);
					enjoyButton.setText(newCounts);
					detail.setEnjoycount(newCounts);
					detail.setEnjoyState(true);
					enjoyCallback.onEnjoyChanged(newCounts, true);
				}
			}else{
				String message = netResult.getMessage();
				if(TextUtils.isEmpty(message)){
					if(isOldEnjoyState){
						Utils.showToast(this, "取消点赞失败");
					}else{
						Utils.showToast(this, "点赞失败");
					}
				}else{
					Utils.showToast(this, message);
				}
			}
			break;
		}
	}
}
