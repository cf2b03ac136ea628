/*
 * Image-loader listener for round avatars: the target view gets the loading-avatar drawable when a
 * load starts and again if it fails, while cancellation does nothing. The fragment reference is
 * held but not read by these methods.
 */
package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

class RoundAvatarLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final FragmentMy fragment;

	RoundAvatarLoadListener(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Casts to RoundImageView, so it throws ClassCastException on any other view type.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		((RoundImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		((RoundImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	/**
	 * onLoadingComplete does nothing, so the view is left as it is.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
