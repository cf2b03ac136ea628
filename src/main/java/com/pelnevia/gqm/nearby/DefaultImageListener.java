/*
 * Image-loading listener that puts the no_pyp drawable into the target view when a load starts and
 * again when it fails, so a pending or failed image shows a placeholder. Completion and
 * cancellation leave the view as the loader set it.
 */
package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.R;

class DefaultImageListener implements ImageLoadingListener {

	final NearbyListAdapter adapter;

	DefaultImageListener(NearbyListAdapter newDefaultImageListener) {
		adapter = newDefaultImageListener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The view passed in must be an ImageView, or the cast throws.
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.no_pyp);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.no_pyp);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
