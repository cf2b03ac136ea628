/*
 * Image-loading listener that shows the no_pyp drawable both when a load begins and when it fails.
 * On completion or cancel it does nothing and leaves the view to the loader.
 */
package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.R;

class FallbackImageListener implements ImageLoadingListener {

	final NearbyListAdapter adapter;

	FallbackImageListener(NearbyListAdapter newDefaultImageListener) {
		adapter = newDefaultImageListener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// A target view that is not an ImageView makes this cast throw.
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
