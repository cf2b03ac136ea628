/*
 * Forwards a tap on a reply row to the CommentActionListener with the comment-level position, the
 * reply's index and a new GuangReplyItemDeleteCallback.
 */
package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

class GuangReplyItemClickListener implements android.view.View.OnClickListener {
    private final int position;
    private final int index;
    private final CommentActionListener actionHandler;
    private final LinearLayout container;

    GuangReplyItemClickListener(CommentActionListener actionHandler, int position, int index, LinearLayout container) {
        this.actionHandler = actionHandler;
        this.position = position;
        this.index = index;
        this.container = container;
    }

    @Override
    public void onClick(View arg0) {
        // The callback is created at tap time, so it captures child 1 + 2 * index of the container
        // as it is then, e.g. index 2 gives child 5.
        actionHandler.onReplyClick(arg0, position, index, new GuangReplyItemDeleteCallback(this, container, index));
    }
}
