package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * The two-argument a and the failReason overload put shop_deault_img on the background. The bitmap
 * overload sets the image, so the view must be an ImageView.
 */
class ShopHomeZoomImageListener implements com.a.a.b.f.a {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomImageListener(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}
	
	@Override
	public void a(String imageUri, View view) {
		view.setBackgroundResource(R.drawable.shop_deault_img);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		ImageView iv = (ImageView) view;
		iv.setImageBitmap(loadedImage);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		view.setBackgroundResource(R.drawable.shop_deault_img);
	}

	@Override
	public void b(String imageUri, View view) {
		
	}

}
