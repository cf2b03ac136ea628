/*
 * Forwards a tap on a reply row to the CommentActionListener with the comment-level position, the
 * reply's index and a new GuangReplyDeleteCallback. That callback can later remove the row from
 * the container.
 */
package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

class GuangReplyClickListener implements View.OnClickListener {
    private final int position;
    private final int index;
    private final CommentActionListener actionHandler;
    private final LinearLayout container;

    GuangReplyClickListener(CommentActionListener actionHandler, int postion, int index, LinearLayout container) {
        this.actionHandler = actionHandler;
        this.position = postion;
        this.index = index;
        this.container = container;
    }

    @Override
    public void onClick(View arg0) {
        // The delete callback is made per tap, so it looks up child 1 + 2 * index as the layout
        // stands at that moment.
        actionHandler.onReplyClick(arg0, position, index, new GuangReplyDeleteCallback(this, container, index));
    }
}
