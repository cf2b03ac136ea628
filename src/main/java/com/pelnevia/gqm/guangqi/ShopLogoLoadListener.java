/*
 * Image-loading callbacks for shop logos. The default logo drawable is shown when loading starts
 * and again if it fails, while completion and cancellation do nothing here.
 */
package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

class ShopLogoLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ShopAdapter adapter;

	ShopLogoLoadListener(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The view is cast to RoundImageView, so this listener works only with logo views of that
	 * type.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((RoundImageView) view).setImageResource(R.drawable.logo);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		((RoundImageView) view).setImageResource(R.drawable.logo);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
