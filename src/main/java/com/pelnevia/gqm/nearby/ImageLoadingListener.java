package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * The two-argument override and the failReason override both set bg_loading on the view. The other
 * two overrides do nothing. The view must be an ImageView, or the cast throws.
 */
class ImageLoadingListener implements com.a.a.b.f.a {
	final CouponAdapter owner;

	ImageLoadingListener(CouponAdapter couponAdapter) {
		owner = couponAdapter;
	}

	@Override
	public void a(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.bg_loading);

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.bg_loading);
	}

	@Override
	public void b(String imageUri, View view) {
	}

}
