/*
 * Shows one activity's details: initExtras reads the id from the launching intent's
 * "gqactivity_id" extra and requests the detail through ServerApi, which replies to an
 * ActivityDetailCallback. bindListeners attaches listener objects to the back button and retry
 * layout, and relies on loadData having found those views.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.ServerApi;

public class GQActivityDetailActivity extends BaseActivity {

	private ImageView backButton;
	TextView contentText;
	RelativeLayout retryLayout;

	private TextView titleView;
	private String activityId;

	/**
	 * Sends activityId as initExtras stored it; when the intent lacks the extra, it is null and
	 * the request is still made.
	 */
	final void loadActivityDetail() {
		ServerApi.loadActivityDetail(this, activityId, "", new ActivityDetailCallback(this));
		
	}

	@Override
	public void initViews() {

		setContentView(R.layout.activity_activity_detail);
	}

	@Override
	public void loadData() {
		titleView = (TextView) findViewById(R.id.loginCaption);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("活动详情");

		backButton = (ImageView) findViewById(R.id.loginBack);
		backButton.setVisibility(View.VISIBLE);
		
		contentText = (TextView) findViewById(R.id.contentText);
		retryLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(new FinishClickListener(this));
		retryLayout.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();
		if (intent!=null) {
			activityId = intent.getStringExtra("gqactivity_id");
		}
		loadActivityDetail();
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
