package com.pelnevia.gqm.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b;
import com.a.a.b.f.a;
import com.pelnevia.gqm.R;

/**
 * Both the view-only overload and the overload with a failure reason show discount_image; the
 * other two overloads do nothing.
 */
class NearbyDiscountImageListener implements a {

	final NearbyListAdapter adapter;

	NearbyDiscountImageListener(NearbyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void b(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void a(String imageUri, View view) {

		// The view must be an ImageView, or this cast throws.
		ImageView coupon_img = (ImageView) view;
		coupon_img.setImageResource(R.drawable.discount_image);
	}

	@Override
	public void a(String imageUri, View view, b failReason) {

		ImageView coupon_img = (ImageView) view;
		coupon_img.setImageResource(R.drawable.discount_image);
	}

}
