/*
 * Shows the signed-in user's experience, points and level, with a progress bar toward the next
 * level, all read from currentUser in initExtras without any network request. initViews sets the
 * layout, loadData looks up the views and bindListeners wires the back button and the rows to
 * onClick, so initExtras must run after loadData.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Level;
import com.pelnevia.gqm.widget.RoundImageView;

public class MyLevelActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	private RoundImageView avatarView;
	private TextView todayExpView;
	private TextView expView;
	private TextView integralView;
	private TextView levelView;
	private TextView nextLevelView;
	private TextView remainView;
	private ProgressBar progressBar;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_level);
	}
	
	@Override
	public void loadData() {
		titleView = (TextView)findViewById(R.id.common_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("我的等级");
		backButton = (ImageView)findViewById(R.id.common_back_iv);
		backButton.setVisibility(View.VISIBLE);
		
		avatarView = (RoundImageView)findViewById(R.id.level_avatar_view);
		todayExpView = (TextView)findViewById(R.id.level_today_exp_tv);
		expView = (TextView)findViewById(R.id.level_exp_tv);
		integralView = (TextView)findViewById(R.id.level_integral_tv);
		levelView = (TextView)findViewById(R.id.level_tv);
		nextLevelView = (TextView)findViewById(R.id.level_next_level_tv);
		remainView = (TextView)findViewById(R.id.level_next_level_remain_tv);
		progressBar = (ProgressBar)findViewById(R.id.level_progressbar);
	}
	
	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.level_by_exp_tv).setOnClickListener(this);
		findViewById(R.id.level_by_integral_tv).setOnClickListener(this);
		findViewById(R.id.level_state_tv).setOnClickListener(this);
	}
	
	@Override
	public void initExtras() {
		if(null != currentUser) {
			// The avatar loads asynchronously with a listener that is given this activity.
			ImageLoadHelper.getInstance(this).displayImageWithListener(currentUser.getIcon(), avatarView, new LevelAvatarLoadListener(MyLevelActivity.this));
			todayExpView.setText(currentUser.getToday_exp());
			expView.setText(currentUser.getExp());
			integralView.setText(currentUser.getIntegral());
			Level level = currentUser.getMemberlevel();
			// Both stay 0 when the user has no level, and the zero range then skips the progress
			// update, which also avoids dividing by zero.
			int need_exp = 0;
			int min_max_integral = 0;
			if(level != null) {
				levelView.setText("Lv" + level.getLevel());
				// The next level label is the current level plus one, so Lv3 shows Lv4.
				nextLevelView.setText("Lv" + (Integer.valueOf(level.getLevel()) + 1));
				// need_exp counts the points still missing past maxexp; with minexp 100, maxexp
				// 200 and exp 150 it is 51, the range below is 100, and the bar gets (100 - 51) *
				// 100 / 100 = 49.
				need_exp = Integer.valueOf(level.getMaxexp()) - Integer.valueOf(currentUser.getExp()) + 1;
				remainView.setText("还有" + need_exp + "成长值升级");
				min_max_integral = Integer.valueOf(level.getMaxexp()) - Integer.valueOf(level.getMinexp());
			}
			// Progress within the current level's experience range, in percent.
			if(min_max_integral != 0)
				progressBar.setProgress((min_max_integral - need_exp) * 100 / min_max_integral);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.level_state_tv:
			startActivity(new Intent(MyLevelActivity.this, LevelIntroduceActivity.class));
			break;
		case R.id.common_back_iv:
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
