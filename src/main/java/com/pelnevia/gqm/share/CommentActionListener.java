package com.pelnevia.gqm.share;

import android.view.View;

import com.pelnevia.gqm.callback.CountCallback;

/**
 * Receives a tap on a comment (replyPos -1) or on one of its replies: the screen either enters
 * reply mode or, for the user's own item, offers deletion and reports the new count to callback.
 */
public interface CommentActionListener {
	public void onReplyClick(View anchor, int commentPos, int replyPos, CountCallback callback);
}
