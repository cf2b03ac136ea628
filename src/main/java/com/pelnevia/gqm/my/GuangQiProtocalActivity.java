/*
 * Shows the user agreement page in a WebView under a title bar with a back button, and switches to
 * an error layout when no network is available. loadData finds the views, enables JavaScript and
 * makes the first load. bindListeners needs backButton and errorLayout from loadData, and a tap on
 * the error layout retries through onClick.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Utils;

public class GuangQiProtocalActivity extends BaseActivity implements
		View.OnClickListener {


	private WebView webView;



	private TextView titleText;

	private ImageView backButton;

	private RelativeLayout errorLayout;


	/**
	 * Checks the network on each call. When offline, only the error layout shows and nothing
	 * loads. When online, the error layout hides and AppConfig.logUrl loads.
	 */
	private void loadProtocol() {
		if (!Utils.isNetworkAvailable(this)) {
			this.errorLayout.setVisibility(View.VISIBLE);
			this.webView.setVisibility(View.GONE);
		} else {
			this.errorLayout.setVisibility(View.GONE);
			this.webView.setVisibility(View.VISIBLE);
			webView.loadUrl(AppConfig.logUrl);
		}
	}

	@Override
	public void initExtras() {

	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_guangqi_log);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void loadData() {
		titleText = (TextView) findViewById(R.id.titlebar_name);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("用户使用协议");

		backButton = (ImageView) findViewById(R.id.titlebar_back_layout);
		backButton.setVisibility(View.VISIBLE);

		this.webView = (WebView) findViewById(R.id.protocol_webview);
		this.errorLayout = ((RelativeLayout) findViewById(R.id.error_layout));
		// JavaScript is enabled before loadProtocol, so the first load already runs with it.
		this.webView.getSettings().setJavaScriptEnabled(true);
		loadProtocol();

	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		this.errorLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_layout:
			loadProtocol();
			break;

		case R.id.titlebar_back_layout:
			finish();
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
	}

}
