/*
 * Forwards a tap on a comment's text to the adapter's CommentActionListener with the comment
 * position, -1, and a ReplyDoneCallback bound to that row's reply layout.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.LinearLayout;

class ReplyClickListener implements View.OnClickListener {
	final CommentAdapter owner;
	private final int position;
	private final LinearLayout replyLayout;

	ReplyClickListener(CommentAdapter commentAdapter, int position,LinearLayout layout) {
		owner = commentAdapter;
		this.position=position;
		this.replyLayout=layout;
	}

	@Override
	public void onClick(View v) {
		owner.replyHelper.onReplyClick(v, position, -1, new ReplyDoneCallback(this, replyLayout));
	}

}
