/*
 * Closes the authorisation page: a click finishes the activity that the given ShareSDKAdapter
 * belongs to.
 */
package com.pelnevia.gqm;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final ShareSDKAdapter adapter;

	BackClickListener(ShareSDKAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.getActivity().finish();
	}
}
