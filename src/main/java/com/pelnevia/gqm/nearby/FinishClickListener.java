/*
 * Click listener that closes the detail screen by calling finish on it, whichever view was
 * clicked.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final GQActivityDetailActivity activity;

	FinishClickListener(GQActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
