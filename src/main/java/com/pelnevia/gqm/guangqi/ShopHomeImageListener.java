/*
 * Image listener for shop pictures on ShopHomeActivity. While loading and after a failure, it
 * shows the default shop picture as the view's background. On success it sets the loaded bitmap as
 * the image, drawn over that background.
 */
package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed set shop_deault_img as background. onLoadingComplete sets
 * the image, so the view must be an ImageView.
 */
class ShopHomeImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ShopHomeActivity activity;
	ShopHomeImageListener(ShopHomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// This sets the background rather than the image, so an image the view already holds stays
		// drawn over the placeholder.
		view.setBackgroundResource(R.drawable.shop_deault_img);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView iv = (ImageView) view;
		iv.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		view.setBackgroundResource(R.drawable.shop_deault_img);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
