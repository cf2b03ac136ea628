/*
 * Shows the first-run guide: a ViewPager of two full-screen images above a row of dots, one per
 * page, with the current page's dot highlighted. setupPager must build the page list before it
 * sizes dotViews and creates the dots, since both depend on pageViews. The main screen opens
 * either from the enter button, shown only on the last page, or by swiping on past the last page;
 * both start FragmentMain and finish this activity. onCreate also stores login_count 1 in the
 * login_info prefs.
 */
package com.pelnevia.gqm.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager = null;
	/**
	 * The page count comes from this array, and its last index is the page that shows the enter
	 * button.
	 */
	private int[] guideImages = { R.drawable.guide_img_0,
			R.drawable.guide_img_1 };
	List<View> pageViews = null;
	/**
	 * scrollState holds the previous scroll state, so a drag (1) that settles straight to idle (0)
	 * can be detected.
	 */
	private int currentPage = -1;
	private int scrollState = -1;
	ImageView[] dotViews = null;
	private LinearLayout dotContainer = null;

	private void createDots() {
		if(pageViews == null || pageViews.size() == 0)
			return;
		// Each dot is 5dp with a 5dp left margin; the first starts highlighted to match page 0.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView dotView = new ImageView(this);
			int dotSize = Utils.dipToPx(this, 5);
			dotView.setLayoutParams(new ViewGroup.LayoutParams(
					dotSize, dotSize));
			dotViews[i] = dotView;
			if (i == 0)
				dotViews[i].setBackgroundResource(R.drawable.guide_dot_pressed);
			else
				dotViews[i].setBackgroundResource(R.drawable.guide_dot_normal);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.leftMargin = dotSize;
			dotContainer.addView(dotViews[i], layoutParam);
		}
	}

	private void createPageViews() {
		pageViews = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView img = new ImageView(IntroduceActivity.this);
			img.setBackgroundResource(guideImages[i]);
			pageViews.add(img);
		}
	}

	private void resetDots() {
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i].setBackgroundResource(R.drawable.guide_dot_normal);
		}
	}

	public void setupPager() {
		createPageViews();
		viewPager.setAdapter(new IntroPagerAdapter(this));
		dotViews = new ImageView[pageViews.size()];
		createDots();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		currentPage = page;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		resetDots();
		// Highlights the dot for the pager's current item, taken modulo the page count.
		dotViews[viewPager.getCurrentItem() % pageViews.size()].setBackgroundResource(R.drawable.guide_dot_pressed);
		// ViewPager states: 1 dragging, 2 settling, 0 idle; only idle is acted on.
		switch (state) {
		case 2:
			break;
		case 1:
			break;
		case 0:
			// leaving the last page by swiping further opens the main screen
			if ((scrollState == 1) && (state == 0)
					&& (currentPage == guideImages.length - 1)) {
				Intent i = new Intent(this, FragmentMain.class);
				startActivity(i);
				finish();
			}
			break;
		}
		// After every scroll-state change, the enter button's visibility follows currentPage.
		if (currentPage == guideImages.length - 1) {
			findViewById(R.id.introduce_enter).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.introduce_enter).setVisibility(View.GONE);
		}
		scrollState = state;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.introduce_enter:
			Intent i = new Intent(IntroduceActivity.this,
					FragmentMain.class);
			startActivity(i);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate so the window uses it.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			this.setTheme(R.style.MyDialog);
		} else {
			this.setTheme(R.style.no_title);
		}
		super.onCreate(savedInstanceState);
		PrefsHelper.putObject(IntroduceActivity.this, "login_info", "login_count", 1);
		AppApplication.registerActivity(this);
		setContentView(R.layout.introduce);
		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.introduce_enter).setOnClickListener(this);
		setupPager();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		AppApplication.unregisterActivity(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

}
