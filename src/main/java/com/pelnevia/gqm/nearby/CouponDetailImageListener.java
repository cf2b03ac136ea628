/*
 * Supplies placeholder handling for the coupon detail image loaded through Universal Image Loader.
 * The loader calls these callbacks with the target view, which must be an ImageView for the casts
 * to succeed.
 */
package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed show img_loading; the other two callbacks do nothing.
 */
class CouponDetailImageListener implements ImageLoadingListener {

	/**
	 * The owning detail screen; the callbacks work only on the view they are given.
	 */
	final CouponDetailActivity activity;
	
	CouponDetailImageListener(CouponDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
		// Throws ClassCastException if the loader is given a target that is not an ImageView.
		ImageView coupon_img = (ImageView) view;
		coupon_img.setImageResource(R.drawable.img_loading);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
		ImageView coupon_img = (ImageView) view;
		coupon_img.setImageResource(R.drawable.img_loading);
	}

}
