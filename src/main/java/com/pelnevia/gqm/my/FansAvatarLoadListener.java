/*
 * Image-loading listener for fan avatars: it puts the head_default drawable in the view when a
 * load starts and again when it fails, and does nothing on cancel or completion.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

class FansAvatarLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final FansListAdapter adapter;

	FansAvatarLoadListener(FansListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The view passed in must be an ImageView, or the cast throws ClassCastException.
	 */
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		((ImageView) arg1).setImageResource(R.drawable.head_default);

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
		((ImageView) arg1).setImageResource(R.drawable.head_default);
	}
}
