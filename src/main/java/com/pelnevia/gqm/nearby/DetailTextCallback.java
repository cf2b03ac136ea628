/*
 * Writes each count text it receives into the TextView given by DetailClickListener. The owner is
 * kept but not read.
 */
package com.pelnevia.gqm.nearby;

import android.widget.TextView;

import com.pelnevia.gqm.share.ShareCountCallback;

class DetailTextCallback implements ShareCountCallback {
	final DetailClickListener owner;
	
	private final TextView view;
	
	DetailTextCallback(DetailClickListener detailClickListener,TextView commentView) {
		owner =detailClickListener;
		this.view=commentView;
	}

	@Override
	public void onCountChanged(String text) {
		view.setText(text);
	}
	
}
