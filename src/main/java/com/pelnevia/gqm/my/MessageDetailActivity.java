/*
 * Shows the detail of one message or of one feedback item, chosen by the is_suggest extra, for the
 * id in the message_id extra. initExtras reads both and calls loadDetail, which asks ServerApi for
 * the matching detail with this activity as callback. onResult then shows one of four things: the
 * WebView for a message, the text pair for feedback, the empty text when there is no data, or a
 * retry layout. loadData must run before any result arrives, because onResult uses the views it
 * finds.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.model.GQMessageDetail;
import com.pelnevia.gqm.model.SuggestFeedbackDetail;
import com.pelnevia.gqm.util.Utils;

/**
 * 消息详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private WebView webView;

	private LinearLayout suggestLayout;
	private TextView remarkText;
	private TextView suggestionText;

	private TextView emptyView;

	private RelativeLayout errorLayout;

	/**
	 * The id sent with either detail request; every retry sends it again.
	 */
	private String messageId;

	/**
	 * Picks which request loadDetail sends; it is false when the extra is absent.
	 */
	private boolean isSuggest = false;

	private TextView titleText;

	private ImageView backButton;

	/**
	 * Reads no extras itself, so retries reuse the id and the kind set in initExtras.
	 */
	private void loadDetail() {
		if (this.isSuggest)
			ServerApi.loadSuggestionDetail(this, this.messageId, this);
		else
			ServerApi.loadMessageDetail(this, this.messageId, this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_setting_more_message_detail);
	}

	@Override
	public void onResult(Object obj, int requestCode) {
		NetResult result = (NetResult) obj;
		// A null result shows the empty text and leaves the other views as they were.
		if (result == null) {
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			GQMessageDetail detail;
			switch (result.getCode()) {
			// Code -1 shows the empty text and toasts the server message, or a default failure
			// text when that message is empty.
			case -1:
				this.emptyView.setVisibility(View.VISIBLE);
				String errorMsg = result.getMessage();
				if (TextUtils.isEmpty(errorMsg))
					Utils.showToast(this, "获取消息详情失败");
				else
					Utils.showToast(this, errorMsg);
				break;
			// Code 0 is a success. requestCode picks the handling: 73 is read as feedback detail
			// and 34 as message detail.
			case 0:
				SuggestFeedbackDetail suggestDetail;
				switch (requestCode) {
				case 73:
					suggestDetail = (SuggestFeedbackDetail) result.getData();
					this.webView.setVisibility(View.GONE);
					// Only the feedback text block shows. A null detail keeps the empty text
					// visible instead.
					this.suggestLayout.setVisibility(View.VISIBLE);
					this.errorLayout.setVisibility(View.GONE);
					if (suggestDetail != null) {
						this.emptyView.setVisibility(View.GONE);
						this.remarkText.setText(suggestDetail.getRemark());
						this.suggestionText.setText(suggestDetail.getSuggestion());
					} else {
						this.emptyView.setVisibility(View.VISIBLE);
					}
					break;
				case 34:
					detail = (GQMessageDetail) result.getData();
					// Only the WebView shows for a message.
					this.webView.setVisibility(View.VISIBLE);
					this.suggestLayout.setVisibility(View.GONE);
					this.errorLayout.setVisibility(View.GONE);
					if (detail == null) {
						this.emptyView.setVisibility(View.VISIBLE);
					} else {
						this.emptyView.setVisibility(View.GONE);
						// An empty url means the content is inline HTML, loaded as UTF-8
						// text; otherwise the url is loaded.
						if (TextUtils.isEmpty(detail.getUrl()))
							this.webView.loadDataWithBaseURL(null, detail.getContent(),
									"text/html", "UTF-8", null);
						else {
							this.webView.loadUrl(detail.getUrl());
						}
					}
					break;
				}
				break;
			// Code 1111 hides the content and shows the error layout. Its click listener is set
			// here, so a tap calls loadDetail again.
			case 1111:
				this.webView.setVisibility(View.GONE);
				this.suggestLayout.setVisibility(View.GONE);
				this.errorLayout.setVisibility(View.VISIBLE);
				this.errorLayout.setOnClickListener(this);
				break;
			}
		}
	}

	@Override
	public void loadData() {
		titleText = (TextView) findViewById(R.id.titlebar_name);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("消息详情");

		backButton = (ImageView) findViewById(R.id.titlebar_back_layout);
		backButton.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webview);

		// These settings are applied before any load, so the first page already uses UTF-8 and
		// JavaScript with file access off.
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setAllowFileAccess(false);
		this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 保存ssesion
		this.webView.getSettings().setDomStorageEnabled(true);
		MessageDetailWebViewClient client = new MessageDetailWebViewClient(this);
		// The client holds this activity and is set before any URL is loaded.
		this.webView.setWebViewClient(client);

		this.emptyView = ((TextView) findViewById(R.id.empty_text));

		this.suggestLayout = ((LinearLayout) findViewById(R.id.suggest_feedback_layout));
		this.remarkText = ((TextView) findViewById(R.id.suggest_remark_text));
		this.suggestionText = ((TextView) findViewById(R.id.suggest_content_text));

		this.errorLayout = ((RelativeLayout) findViewById(R.id.error_layout));
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			this.messageId = intent.getStringExtra("message_id");
			this.isSuggest = intent.getBooleanExtra("is_suggest", false);
			loadDetail();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_layout:
			loadDetail();
			break;

		case R.id.titlebar_back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed along with the activity, and the field is cleared so it is not
		// used afterwards.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
