/*
 * Image-loading callbacks for the avatar on the personal info screen. The default head drawable
 * fills the round view as soon as a load starts, and again if the load fails, so the view is not
 * left blank. Completion and cancellation change nothing here, which leaves the final image
 * entirely to the loader.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

/**
 * onLoadingStarted and onLoadingFailed show the placeholder. The view must be a RoundImageView or the cast throws.
 */
class PersonalInfoImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final PersonalInfoActivity activity;

	PersonalInfoImageListener(PersonalInfoActivity personalInfoActivity){
		this.activity = personalInfoActivity;
	}

           @Override
	public void onLoadingStarted(String imageUri, View view) {
		((RoundImageView) view).setImageResource(R.drawable.head_default);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

           @Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		((RoundImageView) view).setImageResource(R.drawable.head_default);
	}

           @Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
