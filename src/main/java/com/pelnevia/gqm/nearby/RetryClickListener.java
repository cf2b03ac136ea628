package com.pelnevia.gqm.nearby;

import android.view.View;

/**
 * Each click calls the detail activity's loadActivityDetail again.
 */
class RetryClickListener implements View.OnClickListener {

	final GQActivityDetailActivity activity;

	RetryClickListener(GQActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadActivityDetail();
	}

}
