/*
 * Image-loader listener that mirrors a load into the fragment's coverImage rather than the view
 * being loaded: the placeholder appears while loading or on failure, and the decoded bitmap
 * replaces it on success.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;

class AvatarLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final FragmentMy fragment;

	AvatarLoadListener(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * onLoadingStarted and onLoadingFailed show the rely placeholder.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		fragment.coverImage.setImageResource(R.drawable.rely);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		fragment.coverImage.setImageResource(R.drawable.rely);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// The bitmap goes to coverImage, not to the view argument, so the cover follows whatever
		// load this listener is attached to.
		fragment.coverImage.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
