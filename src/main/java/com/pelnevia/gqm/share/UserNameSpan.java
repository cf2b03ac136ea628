/*
 * A clickable span for a commenter's name: a tap starts UserHomeActivity with the comment's mid as
 * the "user_id" extra, using the adapter's context. It draws the text in the blue_0 color without
 * the usual link underline, overriding what ClickableSpan sets in updateDrawState.
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.ShareComment;
import com.pelnevia.gqm.my.UserHomeActivity;

class UserNameSpan extends ClickableSpan {
	final CommentAdapter adapter;
	private final ShareComment comment;

	UserNameSpan(CommentAdapter commentAdapter, ShareComment comment) {
		adapter = commentAdapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context, UserHomeActivity.class);
		intent.putExtra("user_id", comment.getMid());
		adapter.context.startActivity(intent);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(adapter.context.getResources().getColor(R.color.blue_0));
	}
}
