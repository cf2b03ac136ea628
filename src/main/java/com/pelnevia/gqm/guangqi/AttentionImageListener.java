package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * The two-argument a and the failReason overload set default_avatar, so the view must be an
 * ImageView; the other callbacks do nothing.
 */
class AttentionImageListener implements com.a.a.b.f.a {
	final AttentionAdapter adapter;
	AttentionImageListener(AttentionAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void a(String imageUri, View view) {
		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void b(String imageUri, View view) {
		
	}

}
