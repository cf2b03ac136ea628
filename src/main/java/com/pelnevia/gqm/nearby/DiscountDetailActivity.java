/*
 * Loads one discount promotion by the id, icon and name passed in the intent and renders its
 * detail in a WebView, either from a URL or as inline HTML. initExtras starts the request, and
 * onResult updates the views when the type-81 result arrives. A 1111 code turns the empty layout
 * into a retry button that goes back through onClick. The loaded detail is kept so the share
 * button can open SharePopActivity with the promotion's image, link and title.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.guangqi.SharePopActivity;
import com.pelnevia.gqm.model.PromDiscountDetail;
import com.pelnevia.gqm.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class DiscountDetailActivity extends BaseActivity implements OnClickListener,ResultCallback {

	private ImageView backButton;
	
	private TextView titleText;
	
	private WebView webView;

	private TextView emptyText;
	
	private ImageView shareButton;
	
	private RelativeLayout emptyLayout;

	/**
	 * Stays null until a successful type-81 result; while null, the share button does nothing.
	 */
	private PromDiscountDetail detail;
	
	private String discountId;
	
	//打折促销图片地址
	private String discountIcon = null;
	
	private String discountName; 
	
	/**
	 * 获取打折促销详情的入口函数
	 */
	private void loadDiscountDetail(){
		ServerApi.loadPromDiscountDetail(this, discountId, this, true);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.layout_discount_detail);
	}

	@Override
	public void onResult(Object result, int type) {
		// A null result shows the empty text and leaves the other views as they are.
		NetResult netResult = (NetResult) result;
		
		if(netResult == null){
			emptyText.setVisibility(View.VISIBLE);
			return ;
		}
		
		switch(netResult.getCode()){
		case 0:
			
			// Only type 81 is handled; other types with code 0 change nothing.
			switch(type){
			case 81:
				detail=(PromDiscountDetail)netResult.getData();
				webView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				if(detail == null){
					emptyText.setVisibility(View.VISIBLE);
				}else{
					emptyText.setVisibility(View.GONE);
					// A type of "url" means detail holds an address to load; any other type is
					// treated as HTML markup.
					if(detail.getType().equals("url")) {
						webView.loadUrl(detail.getDetail());
					} else {
						// Inline HTML, loaded as UTF-8 text.
						webView.loadDataWithBaseURL(null, detail.getDetail(), "text/html", "UTF-8", null);
					}
				}
				break;
			}
			break;
		case -1:
			emptyText.setVisibility(View.VISIBLE);
			String message = netResult.getMessage();
			if(TextUtils.isEmpty(message)) {
				Utils.showToast(this, "获取打折促销详情失败");
			} else {
				Utils.showToast(this, message);
			}
			break;
		// The empty layout becomes clickable, and onClick routes its R.id.lay_empty click back to
		// loadDiscountDetail as a retry.
		case 1111:
			webView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setOnClickListener(DiscountDetailActivity.this);
			break;
		}
	}

	@Override
	public void loadData() {
		titleText = (TextView) findViewById(R.id.head_title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("打折促销详情");
		
		backButton = (ImageView) findViewById(R.id.btn_head_back);
		backButton.setVisibility(View.VISIBLE);
		
		shareButton=(ImageView)findViewById(R.id.btn_share);
		shareButton.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new DiscountDetailWebViewClient(this));
		
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyLayout = (RelativeLayout) findViewById(R.id.lay_empty);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();		
		if(intent != null) {
			discountId = intent.getStringExtra("discount_id");
			discountIcon = intent.getStringExtra("discount_icon");
			discountName = intent.getStringExtra("discount_name");
			loadDiscountDetail();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.lay_empty:
			loadDiscountDetail();
			break;
		case R.id.btn_head_back:
			this.finish();
			break;
		case R.id.btn_share:
			if(detail != null){
				Intent intent = new Intent(this,SharePopActivity.class);
				// An intent icon that is null or empty is replaced by the detail's other logo URL
				// and kept in the field for later shares.
				if(discountIcon == null || discountIcon.equals("")){
					discountIcon = detail.getOtherLogoUrl();
				}
				intent.putExtra("key_bitmap", discountIcon);
				// For "url" details, the shared content is the page address plus type true;
				// otherwise it is the detail's other URL with no type extra.
				if(detail.getType().equals("url")){
					intent.putExtra("key_content", detail.getDetail());
					intent.putExtra("type", true);
				}else{
					intent.putExtra("key_content", detail.getOtherUrl());
				}
				intent.putExtra("key_content_title", discountName);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after destroy makes a second pass skip it.
		if(webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
