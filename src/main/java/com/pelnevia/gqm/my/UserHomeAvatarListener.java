package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.widget.RoundImageView;

/**
 * Both a overloads without a bitmap show the avatar placeholder. The view must be a
 * RoundImageView.
 */
class UserHomeAvatarListener implements com.a.a.b.f.a {
	final UserHomeActivity activity;

	UserHomeAvatarListener(UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void a(String imageUri, View view) {
		((RoundImageView) view).setImageResource(2130837826);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

           @Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		((RoundImageView) view).setImageResource(2130837826);
	}

           @Override
	public void b(String imageUri, View view) {

	}

}
