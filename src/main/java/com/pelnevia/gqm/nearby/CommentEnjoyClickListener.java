/*
 * Opens IGuangCommentListActivity for the bound guang when tapped, passing a CommentTextCallback
 * that writes the returned count text into commentView.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.model.IGuang;

class CommentEnjoyClickListener implements View.OnClickListener {
	final GuangAdapter owner;
	
	private final TextView view;
	private final IGuang guang;
	

	CommentEnjoyClickListener(GuangAdapter guangAdapter, IGuang guang,
			TextView commentView) {
		owner =guangAdapter ;
		this.view=commentView;
		this.guang=guang;
	}


	@Override
	public void onClick(View v) {
		IGuangCommentListActivity.start(owner.context, guang, new CommentTextCallback(this, view));
	}

	
}
