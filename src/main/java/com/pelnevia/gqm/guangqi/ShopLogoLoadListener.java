package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

/**
 * Logo callbacks for ShopAdapter. Two of them put the default logo into the view; the other two
 * leave the view unchanged.
 */
class ShopLogoLoadListener implements com.a.a.b.f.a {
	final ShopAdapter adapter;

	ShopLogoLoadListener(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String imageUri, View view) {
		((RoundImageView) view).setImageResource(R.drawable.logo);

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

	/**
	 * Receives the failure reason. The default logo replaces whatever the view was showing.
	 */
	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		((RoundImageView) view).setImageResource(R.drawable.logo);
	}

	@Override
	public void b(String imageUri, View view) {

	}
}
