package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;

/**
 * Draws into the fragment's cover image, not into the view passed in.
 */
class AvatarLoadListener implements com.a.a.b.f.a
{
	final FragmentMy fragment;

	AvatarLoadListener(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Both overloads without a bitmap show the rely placeholder.
	 */
	@Override
	public void a(String imageUri, View view)
	{
		fragment.coverImage.setImageResource(R.drawable.rely);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason)
	{
		fragment.coverImage.setImageResource(R.drawable.rely);
	}

	/**
	 * The bitmap is shown as is.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		fragment.coverImage.setImageBitmap(loadedImage);
	}

	@Override
	public void b(String imageUri, View view)
	{
	}
}
