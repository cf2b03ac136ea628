package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * Shows the loading avatar in the passed ImageView; the cast fails for other view types.
 */
class ImageViewLoadListener implements com.a.a.b.f.a
{
	final ImageViewActivity activity;

	ImageViewLoadListener(ImageViewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view)
	{
		((ImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason)
	{
		((ImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	/**
	 * Nothing is done with the bitmap here.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
	}

	@Override
	public void b(String imageUri, View view)
	{
	}

}
