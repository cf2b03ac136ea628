/*
 * Forwards a tap on a reply row to the CommentActionListener with the comment-level position, the
 * reply's index and a new ReplyDeleteCallback for removing that row.
 */
package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

class ReplyClickListener implements View.OnClickListener {
    private final int position;
    private final int index;
    private final CommentActionListener actionHandler;
    private final LinearLayout container;

    ReplyClickListener(CommentActionListener actionHandler, int position, int index, LinearLayout container) {
        this.actionHandler = actionHandler;
        this.position = position;
        this.index = index;
        this.container = container;
    }

    @Override
    public void onClick(View arg0) {
        // Built per tap, so the callback captures child 1 + 2 * index of the container at that
        // moment.
        actionHandler.onReplyClick(arg0, position, index, new ReplyDeleteCallback(this, container, index));
    }
}
