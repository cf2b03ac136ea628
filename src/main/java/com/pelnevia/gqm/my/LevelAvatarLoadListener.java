/*
 * Image-loading listener for the level screen's avatar: it sets head_default when a load starts
 * and when it fails, and does nothing on cancel or completion.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

class LevelAvatarLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final MyLevelActivity activity;

	LevelAvatarLoadListener(MyLevelActivity activity) {
		this.activity = activity;
	}

	/**
	 * The view must be a RoundImageView, or the cast throws ClassCastException.
	 */
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		((RoundImageView) arg1).setImageResource(R.drawable.head_default);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1,
			Bitmap arg2) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1,
			com.nostra13.universalimageloader.core.assist.FailReason arg2) {
		((RoundImageView) arg1).setImageResource(R.drawable.head_default);
	}
}
