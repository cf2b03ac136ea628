/*
 * Click handler that closes the ImageViewActivity it was built with, whatever view was clicked.
 */
package com.pelnevia.gqm.my;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final ImageViewActivity activity;

	FinishClickListener(ImageViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
