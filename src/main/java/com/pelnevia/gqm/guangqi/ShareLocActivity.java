/*
 * Shows a page for sharing a shop's name and address with one of the user's followed accounts,
 * picked from a paged pull-to-refresh list, or with WeChat, WeChat Moments, QQ or QZone through
 * ShareSDK. initExtras reads the shop fields from the intent, binds the adapter over the
 * attentions list and requests the first page. onResult appends each page, advances page and posts
 * a status code to handler. Tapping a row opens a confirm dialog for that account. The share
 * buttons build ShareSDK params, and ShareSDK's callbacks post codes through UIHandler to
 * handleMessage.
 */
package com.pelnevia.gqm.guangqi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.tools.utils.UIHandler;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareLocActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, PlatformActionListener,ResultCallback {
	@Override
	public void initExtras() {
		// Each extra is null when the launching intent did not set it; shopName and shopAddress
		// become the title and text of every platform share built below.
		cityId = getIntent().getStringExtra("cityId");
		circleId = getIntent().getStringExtra("circleId");
		buildId = getIntent().getStringExtra("buildId");
		shopMapId = getIntent().getStringExtra("shopMapId");
		shopName = getIntent().getStringExtra("shopName");
		shopAddress = getIntent().getStringExtra("shopAddress");
		
		// listView must already have been found by loadData, since setAdapter is called on it
		// here; the adapter is built over the same attentions list that onResult appends to before
		// calling notifyDataSetChanged.
		adapter = new AttentionAdapter(this, attentions);
		listView.setAdapter(adapter);
		// First page of attentions; later pages come from a pull from the end.
		loadAttentions();
	}

	final void loadAttentions() {
		// Requests the current page with the signed-in user's id and token, passing this activity
		// as the ResultCallback that receives the reply in onResult.
		ServerApi.loadUserAttentions(this, page, currentUser.getId(), currentUser.getToken(), this);
		// A what of 1 goes to handler right after the request is issued, without waiting for the
		// reply.
		Message message = Message.obtain(handler);
		message.what = 1;
		message.sendToTarget();
	}

	private void shareToQQ() {
		// 分享功能
		ShareSDK.initSDK(this);

		Platform platInfo = ShareSDK.getPlatform(this, QQ.NAME);
		// 设置分享内容
		Platform.ShareParams shr = new QQ.ShareParams();
		shr.setTitle(shopName);
		shr.setTitleUrl(AppConfig.downloadPageUrl);
		shr.setText(shopAddress);

		// The stored pic_path_suffix is the base of the logo image: with a suffix S the image is
		// S/default/logo/logo.png, and every share method builds the same path.
		String picSuffix = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix"); 
		shr.setImageUrl(picSuffix+"/default/logo/logo.png");

		// A valid QQ platform shares at once with this activity as listener; otherwise a user
		// request runs on the QZone platform with SSO off, and a ShareAuthCallback holding the QQ
		// platform and these params is attached to QZone.
		if (platInfo.isValid()) {
			platInfo.setPlatformActionListener(this);
			platInfo.share(shr);
		} else {
			Platform qZone = ShareSDK.getPlatform(QZone.NAME);
			qZone.SSOSetting(false);
			qZone.showUser(null);
			qZone.setPlatformActionListener(new ShareAuthCallback(this, platInfo, shr));
		}
	}

	private void shareToQZone() {
		// 分享功能
		ShareSDK.initSDK(this);
		Platform platInfo = ShareSDK.getPlatform(this, QZone.NAME);
		// 设置分享内容
		Platform.ShareParams shr = new QZone.ShareParams();
		shr.setTitle(shopName);
		shr.setTitleUrl(AppConfig.downloadPageUrl); // 标题的超链接
		shr.setText(shopAddress);
		String picSuffix = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix"); 
		shr.setImageUrl(picSuffix+"/default/logo/logo.png");

		if (platInfo.isValid()) {
			platInfo.setPlatformActionListener(this);
			platInfo.share(shr);
		} else {
			// Here the fallback requests the user on the QZone platform itself and attaches a
			// ShareAuthRetryCallback with these params.
			platInfo.SSOSetting(false);
			platInfo.showUser(null);
			platInfo.setPlatformActionListener(new ShareAuthRetryCallback(this, platInfo, shr));
		}
	}

	private void shareToWechat() {
		// 分享功能
		ShareSDK.initSDK(this);
		Platform platInfo = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
		// Without an installed WeChat client a toast is shown and nothing is shared.
		if (!platInfo.isClientValid()) {
			Utils.showToast(this, "请下载安装微信客户端");
		} else {
			// 设置分享内容
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setTitle(shopName);
			sp.setText(shopAddress);
			String picSuffix = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix"); 
			sp.setImageUrl(picSuffix+"/default/logo/logo.png");
			sp.setUrl(AppConfig.downloadPageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platInfo.setPlatformActionListener(this);
			platInfo.share(sp);
		}
	}

	private void shareToMoments() {
		// 分享功能
		ShareSDK.initSDK(this);
		// Moments uses a directly constructed WechatMoments platform rather than
		// ShareSDK.getPlatform, with the same client check as WeChat.
		Platform platInfo = new WechatMoments(this);
		if (!platInfo.isClientValid()) {
			Utils.showToast(this, "请下载安装微信客户端");
		} else {
			// 设置分享内容
			Platform.ShareParams sp = new WechatMoments.ShareParams();
			sp.setTitle(shopName);
			sp.setText(shopAddress);
			String picSuffix = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix"); 
			sp.setImageUrl(picSuffix+"/default/logo/logo.png");
			sp.setUrl(AppConfig.downloadPageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platInfo.setPlatformActionListener(this);
			platInfo.share(sp);
		}

	}

	private String shopName;
	private String shopAddress;
	/**
	 * Null until loadData finds the view; initExtras and bindListeners both call methods on it.
	 */
	PullToRefreshListView listView = null;
	String cityId;
	String circleId;
	String buildId;
	String shopMapId;
	ArrayList<Attention> attentions = new ArrayList<Attention>();
	AttentionAdapter adapter = null;
	
	private ImageView backButton;
	private TextView wechatButton;
	private TextView momentsButton;
	private TextView qqButton;
	private TextView qzoneButton;
	
	/**
	 * Receives the status messages from loadAttentions and onResult; it is a ShareLocHandler, not
	 * this activity's own handleMessage.
	 */
	private Handler handler = new ShareLocHandler(this);
	/**
	 * One-based page sent with each request; it grows by one only after a reply holding 10 or more
	 * entries.
	 */
	private int page = 1;
	
	/**
	 * Returns the dialog already shown, with the account's name and avatar. Cancel goes to a
	 * DismissDialogListener; confirm goes to a ShareInviteClickListener holding the dialog and the
	 * chosen attention.
	 */
	public Dialog showConfirmDialog(Context context, String title, String cancel, String confirm, Attention attention){
		Dialog dialog = new Dialog(context, R.style.MyConfirmDialog);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.confirm_loc_attention);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both dimensions are WRAP_CONTENT, so the window sizes to the confirm_loc_attention
		// layout.
		window.setLayout(layoutParams.width, layoutParams.height);
		TextView titleBar = (TextView)window.findViewById(R.id.confirm_title);
		TextView cancelButton = (TextView)window.findViewById(R.id.btn_cancel);
		TextView confirmButton = (TextView)window.findViewById(R.id.btn_ok);
		TextView nickName = (TextView)window.findViewById(R.id.nick_et);
		nickName.setText(attention.getUname());
		ImageView image = (ImageView)window.findViewById(R.id.avatar_iv);
		ImageLoadHelper helper = ImageLoadHelper.getInstance(this);
		// The avatar loads asynchronously through ImageLoadHelper, reporting to a
		// ShareLocImageListener.
		helper.displayImageWithListener(attention.getUimg(), image, new ShareLocImageListener(this));
		
		titleBar.setText(title);
		cancelButton.setText(cancel);
		confirmButton.setText(confirm);
		cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
		confirmButton.setOnClickListener(new ShareInviteClickListener(this, dialog, attention));
		return dialog;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Gets the codes that ShareSDK callbacks post through UIHandler. Only 1, from onComplete,
		// closes the page; 2 from onError and 3 from onCancel match no case. Returning false marks
		// the message as not consumed.
		switch (msg.what) {
		case 1: {
			finish();
			break;
		}
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		UIHandler.sendEmptyMessage(3, this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.wechat: {
			shareToWechat();
			break;
		}
		case R.id.moments: {
			shareToMoments();
			break;
		}
		case R.id.qq: {
			shareToQQ();
			break;
		}
		case R.id.qzone: {
			shareToQZone();
			break;
		}
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		UIHandler.sendEmptyMessage(1, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		UIHandler.sendEmptyMessage(2, this);
	}

	// result of loading the user attentions list
	@Override
	public void onResult(Object object, int requestCode) {
		// The message is obtained first and sent after the switch, so handler gets a status for
		// every reply: 1 when rows were added, 2 for an empty page, 3 for a null reply or nonzero
		// code, and the default 0 for any requestCode other than 23.
		Message msg = Message.obtain(handler);
		NetResult result = (NetResult)object;
		switch (requestCode) {
			case 23: {
				if (result == null) {
					msg.what = 3;
					Utils.showToast(this, "获取关注列表失败");
					break;
				} else if (result.getCode() == 0) {
					ArrayList<Attention> attens = (ArrayList<Attention>)result.getData();
					if (attens == null || attens.size() == 0) {
						msg.what = 2;
					} else {
					
						attentions.addAll(attens);
						adapter.notifyDataSetChanged();
						// The check uses this reply's size. Fewer than 10 in this reply disables
						// pull-to-load; otherwise pulling
						// from the end loads the next page. For example, a first reply of 10 moves
						// page from 1 to 2.
						if (attens.size() < 10) {
							listView.setMode(Mode.DISABLED);
						} else {
							listView.setMode(Mode.PULL_FROM_END);
							page++;
						}
						msg.what = 1;
					}
				} else {
					String error = result.getMessage();
					msg.what = 3;
					// A server message is shown when present; a null or empty one falls back to
					// the generic failure toast.
					if (TextUtils.isEmpty(error)) {
						Utils.showToast(this, "获取关注列表失败");
					} else {
						Utils.showToast(this, error);
					}
				}
				break;
			}
		}
		msg.sendToTarget();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		showConfirmDialog(this, "确认发送给:", "取消", "确定", attentions.get(position - 1));
	}

	@Override
	public void initViews() {
		
		// share_loc becomes the whole content view; its child views are looked up afterwards in
		// loadData.
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.share_loc, null);
		setContentView(layout);
		
	}

	@Override
	public void loadData() {
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		TextView title = (TextView)findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.share_location));
		listView = (PullToRefreshListView)findViewById(R.id.att_list);
		// Pull-to-load stays off until onResult sees a reply of 10 or more entries.
		listView.setMode(Mode.DISABLED);
		
		wechatButton = (TextView)findViewById(R.id.wechat);
		momentsButton = (TextView)findViewById(R.id.moments);
		qqButton = (TextView)findViewById(R.id.qq);
		qzoneButton = (TextView)findViewById(R.id.qzone);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		// Pulls from the end go to ShareLocRefreshListener; row taps go to onItemClick.
		listView.setOnRefreshListener(new ShareLocRefreshListener(this));
		listView.setOnItemClickListener(this);
		wechatButton.setOnClickListener(this);
		momentsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
	}

	
}
