package com.pelnevia.gqm.guangqi;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

/**
 * The two-argument a and the failReason overload show default_avatar, so the view must be a
 * RoundImageView. The bitmap overload leaves the view unchanged.
 */
class ShopHomeZoomRoundImageListener implements com.a.a.b.f.a {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomRoundImageListener(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}
	
	@Override
	public void a(String imageUri, View view) {
		RoundImageView avatarView = (RoundImageView) view;
       	avatarView.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		RoundImageView avatarView = (RoundImageView) view;
    	avatarView.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void b(String imageUri, View view) {
		
	}

}
