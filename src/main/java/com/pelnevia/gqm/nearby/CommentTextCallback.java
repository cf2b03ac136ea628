/*
 * Writes each count text it receives straight into the TextView given at construction. The owner
 * is stored but not read here.
 */
package com.pelnevia.gqm.nearby;

import android.widget.TextView;

import com.pelnevia.gqm.share.ShareCountCallback;

class CommentTextCallback implements ShareCountCallback {
	final CommentEnjoyClickListener owner;
	
	private final TextView view;
	
	CommentTextCallback(CommentEnjoyClickListener commentEnjoyClickListener,TextView commentView) {
		owner =commentEnjoyClickListener ;
		this.view=commentView;
	}

	@Override
	public void onCountChanged(String text) {
		view.setText(text);
	}
}
