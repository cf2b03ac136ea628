package com.pelnevia.gqm.my;

import android.view.View;

/**
 * Tapping retry calls loadFollowers, the same call a pull from the end makes.
 */
class FansListRetryClickListener implements View.OnClickListener {

	final MyFensiListActivity activity;

	FansListRetryClickListener(MyFensiListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadFollowers();
	}
}
