/*
 * Shows the about screen: a title bar with a back button, a tappable protocol link text and the
 * app version. loadData finds the views that bindListeners and initExtras then use, so it must run
 * before both. Only the back button goes through onClick, which finishes the screen.
 */
package com.pelnevia.gqm.my;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.update.UpdateManager;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 标题栏
	 */
	private TextView titleText;

	/**
	 * 标题返回栏
	 */
	private ImageView backButton;

	/**
	 * 跳转的文本
	 */
	private TextView linkText;

	/**
	 * 版本号
	 */
	private TextView versionText;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void loadData() {
		titleText = (TextView) findViewById(R.id.titlebar_name);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("关于逛起");

		backButton = (ImageView) findViewById(R.id.titlebar_back_layout);
		backButton.setVisibility(View.VISIBLE);

		linkText = (TextView) findViewById(R.id.about_link_text);
		// The click listener holds this activity. The link movement method lets links inside the
		// text respond to taps.
		linkText.setOnClickListener(new AboutProtocolClickListener(this));
		linkText.setMovementMethod(LinkMovementMethod.getInstance());

		versionText = (TextView) findViewById(R.id.version_text);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		// For example, a version name of 2.1 shows as 版本：V2.1.
		versionText.setText("版本：V"
				+ UpdateManager.getVersionName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
