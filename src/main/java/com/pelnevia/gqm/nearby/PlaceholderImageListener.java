package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.R;

/**
 * Listener that shows the no_pyp drawable while an image starts loading and after a load fails.
 * Completion and cancellation do nothing here.
 */
class PlaceholderImageListener implements ImageLoadingListener {

	final NearbyListAdapter adapter;

	PlaceholderImageListener(NearbyListAdapter newDefaultImageListener) {
		adapter = newDefaultImageListener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		// The cast requires the loader's target to be an ImageView.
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
