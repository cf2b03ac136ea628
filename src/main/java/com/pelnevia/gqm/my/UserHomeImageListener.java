/*
 * Image-loading callbacks for the background image on the user home screen. The user background
 * drawable stands in while the image loads, and is set again if loading fails. A completed or
 * cancelled load triggers nothing further in this class.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed show the placeholder. The view must be an ImageView or the
 * cast throws.
 */
class UserHomeImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final com.pelnevia.gqm.my.UserHomeActivity activity;

	UserHomeImageListener(com.pelnevia.gqm.my.UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void onLoadingStarted(String imageUri, View view) {
           ((ImageView) view).setImageResource(R.drawable.user_background);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

           @Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
           ((ImageView) view).setImageResource(R.drawable.user_background);
	}

           @Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
