/*
 * Image-loading listener for the avatars in AttentionAdapter rows. It puts the default avatar in
 * place when a load starts and again when it fails. Completion and cancellation leave the view
 * unchanged.
 */
package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * onLoadingStarted and onLoadingFailed set default_avatar, so the view must be an ImageView; the
 * other callbacks do nothing.
 */
class AttentionImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final AttentionAdapter adapter;
	AttentionImageListener(AttentionAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The cast is unchecked: attaching this listener to a view that is not an ImageView throws
		// ClassCastException as soon as loading starts.
		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
