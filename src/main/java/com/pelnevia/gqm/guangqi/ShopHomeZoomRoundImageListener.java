/*
 * Round avatar listener for ShopHomeActivity_Zoom. When loading starts and when it fails, the
 * default avatar is set as the view's image, so a failed load keeps showing the placeholder.
 * Success and cancellation leave the view unchanged.
 */
package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

/**
 * onLoadingStarted and onLoadingFailed show default_avatar, so the view must be a
 * RoundImageView. onLoadingComplete leaves the view unchanged.
 */
class ShopHomeZoomRoundImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomRoundImageListener(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The cast is unchecked: the target must be a RoundImageView, or ClassCastException is
		// thrown when loading begins.
		RoundImageView avatarView = (RoundImageView) view;
       	avatarView.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		RoundImageView avatarView = (RoundImageView) view;
    	avatarView.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
