package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.widget.RoundImageView;

/**
 * Both a overloads that get no bitmap, the plain one and the one with a fail reason, show the
 * placeholder. The view must be a RoundImageView or the cast throws.
 */
class PersonalInfoImageListener implements com.a.a.b.f.a {
	final PersonalInfoActivity activity;

	PersonalInfoImageListener(PersonalInfoActivity personalInfoActivity){
		this.activity = personalInfoActivity;
	}

           @Override
	public void a(String imageUri, View view) {
		((RoundImageView) view).setImageResource(2130837620);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

           @Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		((RoundImageView) view).setImageResource(2130837620);
	}

           @Override
	public void b(String imageUri, View view) {

	}

}
