/*
 * Opens UserHomeActivity for the comment's author, passing the comment's mid as the user_id extra
 * and starting it from the adapter's context. UserNameSpan does the same for taps on the name.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.model.IGuangComment;
import com.pelnevia.gqm.my.UserHomeActivity;

class UserAvatarClickListener implements View.OnClickListener {
	final CommentAdapter owner;
	private final IGuangComment comment;

	UserAvatarClickListener(CommentAdapter commentAdapter, IGuangComment comment) {
		owner = commentAdapter;
		this.comment=comment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, UserHomeActivity.class);
		intent.putExtra("user_id", comment.getMid());
		owner.context.startActivity(intent);
	}
}
