/*
 * Opens the profile of a comment's author when its avatar or name is clicked, sending the
 * comment's mid as "user_id".
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.model.ShareComment;
import com.pelnevia.gqm.my.UserHomeActivity;

class UserHomeClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    private final ShareComment comment;

    UserHomeClickListener(CommentAdapter adapter, ShareComment comment) {
        owner = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, UserHomeActivity.class);
        intent.putExtra("user_id", comment.getMid());
        // Started from the comment adapter's context, which must be able to start activities.
        owner.context.startActivity(intent);
    }
}
