package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed both set bg_loading on the view. The other two overrides
 * do nothing. The view must be an ImageView, or the cast throws.
 */
class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final CouponAdapter owner;

	ImageLoadingListener(CouponAdapter couponAdapter) {
		owner = couponAdapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.bg_loading);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.bg_loading);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
