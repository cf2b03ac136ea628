/*
 * Displays one image, whose URL comes in the image_url intent extra, under a title bar whose back
 * button finishes the screen. loadData finds imageView before initExtras passes it to
 * ImageLoadHelper. The activity registers with AppApplication on each resume and unregisters on
 * destroy.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;

public class ImageViewActivity extends BaseActivity {

	ImageView imageView = null;

	private TextView titleText;
	private ImageView backButton;


	@Override
	public void initViews() {
		setContentView(R.layout.activity_imageview);
	}

	@Override
	public void loadData() {
		imageView = (ImageView) findViewById(R.id.avatar_image);
	
		titleText = (TextView) findViewById(R.id.titlebar_name);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("我的");

		backButton = (ImageView) findViewById(R.id.titlebar_back_layout);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();
		// Without an intent nothing is loaded. A missing extra passes a null URL to the loader.
		if (intent != null) {
			String url = intent.getStringExtra("image_url");
			ImageLoadHelper.getInstance(this).displayImageWithListener(url,
					imageView, new ImageViewLoadListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.unregisterActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppApplication.registerActivity(this);
	}

}
