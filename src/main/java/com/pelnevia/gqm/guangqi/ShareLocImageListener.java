package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * The two-argument a and the failReason overload set default_avatar, so the view must be an
 * ImageView. The other callbacks do nothing.
 */
class ShareLocImageListener implements com.a.a.b.f.a {
	final ShareLocActivity activity;
	ShareLocImageListener(ShareLocActivity activity)
	{
		this.activity = activity;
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
