package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Both a overloads without a bitmap show the placeholder. The view must be an ImageView or the
 * cast throws.
 */
class UserHomeImageListener implements com.a.a.b.f.a {
	final com.pelnevia.gqm.my.UserHomeActivity activity;

	UserHomeImageListener(com.pelnevia.gqm.my.UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void a(String imageUri, View view) {
           ((ImageView) view).setImageResource(2130837825);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

           @Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
           ((ImageView) view).setImageResource(2130837825);
	}

           @Override
	public void b(String imageUri, View view) {

	}

}
