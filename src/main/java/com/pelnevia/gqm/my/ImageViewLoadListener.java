/*
 * Image-loader listener that puts the loading-avatar drawable on the target view when a load
 * starts or fails; success and cancellation do nothing here.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

class ImageViewLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final ImageViewActivity activity;

	ImageViewLoadListener(ImageViewActivity activity)
	{

		this.activity = activity;
	}

	/**
	 * The view is cast to ImageView, so attaching this listener to any other view type throws
	 * ClassCastException.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		((ImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		((ImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}

}
