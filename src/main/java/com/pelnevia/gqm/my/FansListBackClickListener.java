/*
 * Finishes the fans list activity when the bound view is clicked, with no other cleanup.
 */
package com.pelnevia.gqm.my;

import android.view.View;

class FansListBackClickListener implements View.OnClickListener {

	final MyFensiListActivity activity;

	FansListBackClickListener(MyFensiListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.finish();
	}
}
