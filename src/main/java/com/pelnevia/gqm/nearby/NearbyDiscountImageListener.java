/*
 * Image loader callbacks for the image of onepicright rows in the nearby list. NearbyListAdapter
 * makes a new one on each bind, and the target view must be an ImageView.
 */
package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed show discount_image; the other two callbacks do nothing.
 */
class NearbyDiscountImageListener implements ImageLoadingListener {

	final NearbyListAdapter adapter;

	NearbyDiscountImageListener(NearbyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

		ImageView coupon_img = (ImageView) view;
		coupon_img.setImageResource(R.drawable.discount_image);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		// The same drawable serves as the loading and failure image, so a URL that fails to load
		// leaves the row showing discount_image.
		ImageView coupon_img = (ImageView) view;
		coupon_img.setImageResource(R.drawable.discount_image);
	}

}
