/*
 * Shows a full-width popup of share targets and sends a title, text, link and image to WeChat,
 * WeChat Moments, QQ or QZone through ShareSDK. onCreate finds and binds the buttons, then
 * readIntentExtras turns the intent extras into the image, link, text and title fields that every
 * share method reads. Any click, and any touch the views do not consume, closes the popup. QQ and
 * QZone shares report to this activity's PlatformActionListener methods, which post codes through
 * UIHandler to handleMessage.
 */
package com.pelnevia.gqm.guangqi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.HashMap;

public class SharePopActivity extends Activity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
	private TextView backButton;
	private TextView momentsButton;
	private TextView qqButton;
	private TextView qzoneButton;
	private Button closeButton;
	
	/**
	 * readIntentExtras sets this to a full image URL or to the default logo path.
	 */
	private String imageUrl = null;
	private String shareText = "大家一起来逛起";
	/**
	 * When null or empty, each share method links to AppConfig.downloadPageUrl instead.
	 */
	private String shareUrl = "";
	private String shareTitle = null;
	private String picPathSuffix;
	
	private boolean isLocation = false;

	private void shareToQQ() {
		// 分享功能
		ShareSDK.initSDK(this);

		Platform platInfo = ShareSDK.getPlatform(this, QQ.NAME);
		// 设置分享内容
		Platform.ShareParams shr = new QQ.ShareParams();
		// Without a key_title extra the title falls back to the share_title string; the link falls
		// back the same way to the download page.
		shr.setTitle(shareTitle != null ? shareTitle : getString(R.string.share_title));
		if(shareUrl != null && !shareUrl.equals("")){
			shr.setTitleUrl(shareUrl); // 标题的超链接
		}else{
			shr.setTitleUrl(AppConfig.downloadPageUrl); // 标题的超链接
		}
		shr.setText(shareText);
		shr.setImageUrl(imageUrl);

		// Only the QQ and QZone shares register this activity as listener, so only they reach
		// onComplete, onError and onCancel.
		platInfo.setPlatformActionListener(this); // 设置分享事件回调

		platInfo.share(shr);

	}

	private void shareToQZone() {
		// 分享功能
		ShareSDK.initSDK(this);

		Platform platInfo = ShareSDK.getPlatform(this, QZone.NAME);
		// 设置分享内容
		Platform.ShareParams shr = new QZone.ShareParams();
		shr.setTitle(shareTitle != null ? shareTitle : getString(R.string.share_title));
		if(shareUrl != null && !shareUrl.equals("")){
			shr.setTitleUrl(shareUrl); // 标题的超链接
		}else{
			shr.setTitleUrl(AppConfig.downloadPageUrl); // 标题的超链接
		}
		shr.setText(shareText);
		shr.setImageUrl(imageUrl);

		platInfo.setPlatformActionListener(this); // 设置分享事件回调

		platInfo.share(shr);

	}

	private void shareToWechat() {
		// 分享功能
		ShareSDK.initSDK(this);
		Platform platInfo = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
		// Without a WeChat client a toast is shown instead; onClick still closes the popup
		// afterwards.
		if (!platInfo.isClientValid()) {
			Utils.showToast(this, "请下载安装微信客户端");
		} else {
			// 设置分享内容
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setTitle(shareTitle != null ? shareTitle : getString(R.string.share_title));
			sp.setText(shareText);
			sp.setImageUrl(imageUrl);
			if(shareUrl != null && !shareUrl.equals("")){
				sp.setUrl(shareUrl); // 标题的超链接
			}else{
				sp.setUrl(AppConfig.downloadPageUrl); // 标题的超链接
			}
			sp.setShareType(Platform.SHARE_WEBPAGE);

			platInfo.share(sp);
		}
	}

	private void shareToMoments() {
		// 分享功能
		ShareSDK.initSDK(this);
		// A WechatMoments instance is built directly rather than fetched with
		// ShareSDK.getPlatform.
		Platform platInfo = new WechatMoments(this);

		if (!platInfo.isClientValid()) {
			Utils.showToast(this, "请下载安装微信客户端");
		} else {
			// 设置分享内容
			Platform.ShareParams sp = new WechatMoments.ShareParams();
			sp.setTitle(shareTitle != null ? shareTitle : getString(R.string.share_title));
			sp.setText(shareText);
			sp.setImageUrl(imageUrl);
			if(shareUrl != null && !shareUrl.equals("")){
				sp.setUrl(shareUrl); // 标题的超链接
			}else{
				sp.setUrl(AppConfig.downloadPageUrl); // 标题的超链接
			}
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platInfo.share(sp);
		}
	}

	public void initViews() {
		// The field named backButton holds the wechat view, so its click runs shareToWechat.
		backButton = (TextView) findViewById(R.id.wechat);
		momentsButton = (TextView) findViewById(R.id.moments);
		qqButton = (TextView) findViewById(R.id.qq);
		qzoneButton = (TextView) findViewById(R.id.qzone);
		closeButton = (Button) findViewById(R.id.cancel);
	}

	public void bindListeners() {
		backButton.setOnClickListener(this);
		momentsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	public void readIntentExtras() {
		isLocation = getIntent().getBooleanExtra("isLoc", false);
		
		imageUrl = getIntent().getStringExtra("key_bitmap");
		picPathSuffix = (String)PrefsHelper.getObject(this, "pic_path_suffix", "pic_path_suffix"); 
		// Image paths get the stored pic_path_suffix and a slash in front unless they already
		// contain the suffix. With suffix S, a/b.png becomes S/a/b.png and S/a/b.png stays as it
		// is. A missing or empty key_bitmap gives S/default/logo/logo.png.
		if(imageUrl != null && !imageUrl.equals("")){
			if(!imageUrl.contains(picPathSuffix)){
				imageUrl = picPathSuffix + "/" + imageUrl;
			}
		}else{
			imageUrl = picPathSuffix+"/default/logo/logo.png";
		}
		
		shareUrl = getIntent().getStringExtra("key_content");
		boolean isShopDetail = getIntent().getBooleanExtra("type", false);
		// When the type extra is true the link is used as given; otherwise a link that lacks
		// AppConfig.serverUrl gets it and a slash in front, so p/1 becomes serverUrl/p/1.
		if(shareUrl != null && !isShopDetail){
			if(!shareUrl.contains(AppConfig.serverUrl)){
				shareUrl = AppConfig.serverUrl + "/" + shareUrl;
			}
		}
		
		String shareContentTitle = getIntent().getStringExtra("key_content_title");
		// Empty extras keep the defaults: shareText keeps its built-in text and shareTitle stays
		// null, so the share methods use the default title string.
		if(shareContentTitle != null && !shareContentTitle.equals("")){
			shareText = shareContentTitle;
		}
		String shareTitleStr = getIntent().getStringExtra("key_title");
		if(shareTitleStr != null && !shareTitleStr.equals("")){
			shareTitle = shareTitleStr;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only 1, posted by onComplete, closes the popup; 2 from onError and 3 from onCancel match
		// no case. Returning false leaves the message unconsumed.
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
		case R.id.cancel: {
			finish();
			break;
		}
		}
		// finish() runs after every click, so the popup closes as soon as a share has been
		// started.
		finish();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		UIHandler.sendEmptyMessage(1, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_pop);
		// Full width and content height make the popup span the screen's width.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		

		initViews();
		bindListeners();
		// The fields read here are used only when a share button is clicked, so reading them after
		// the buttons are bound still fills them in time.
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		UIHandler.sendEmptyMessage(2, this);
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
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that the popup's views do not consume closes it; returning true marks the
		// event handled.
		finish();
		return true;
	}
}
