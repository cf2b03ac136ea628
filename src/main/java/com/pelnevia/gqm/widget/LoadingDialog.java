package com.pelnevia.gqm.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity: a view of the status bar's height at the top of the
 * window's decor, behind a translucent status bar. Without a translucent status bar the tint
 * calls do nothing. All helpers of one activity share the one tint view.
 */
public class LoadingDialog {
	private static final String TINT_VIEW_TAG = "status_bar_tint";
	private final Activity activity;
	private View tintView;

	public LoadingDialog(Activity activity) {
		this.activity = activity;
		Window window = activity.getWindow();
		if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			setupTintView();
		}
	}

	private void setupTintView() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		tintView = decor.findViewWithTag(TINT_VIEW_TAG);
		if (tintView == null) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.TOP;
			tintView = new View(activity);
			tintView.setTag(TINT_VIEW_TAG);
			tintView.setLayoutParams(params);
			tintView.setVisibility(View.GONE);
			decor.addView(tintView);
		}
	}

	/**
	 * Makes the status bar translucent with the tint shown under it, or opaque again.
	 */
	public void setTranslucent(boolean translucent) {
		Window window = activity.getWindow();
		if (translucent) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setupTintView();
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setTintEnabled(translucent);
	}

	public void setTintEnabled(boolean enabled) {
		if (tintView != null) {
			tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setTintColor(int color) {
		if (tintView != null) {
			tintView.setBackgroundColor(color);
		}
	}

	public void setTintResource(int res) {
		if (tintView != null) {
			tintView.setBackgroundResource(res);
		}
	}
}
