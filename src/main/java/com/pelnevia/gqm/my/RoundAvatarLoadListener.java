package com.pelnevia.gqm.my;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.widget.RoundImageView;

/**
 * Shows the loading avatar in the passed view, which must be a RoundImageView or the cast throws.
 */
class RoundAvatarLoadListener implements com.a.a.b.f.a
{
	final FragmentMy fragment;

	RoundAvatarLoadListener(FragmentMy fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a(String imageUri, View view)
	{
		((RoundImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason)
	{
		((RoundImageView) view).setImageResource(R.drawable.ic_loading_avatar);
	}

	/**
	 * The bitmap overload does nothing, so the view is left as it is.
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
