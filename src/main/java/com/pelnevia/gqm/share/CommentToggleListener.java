package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

/**
 * Click handler for a comment row's reply area. Each click asks the adapter's callback to show
 * replies for this row's position.
 */
class CommentToggleListener implements View.OnClickListener {
    final CommentAdapter owner;

    private final LinearLayout layout;
    private final int position;

    CommentToggleListener(CommentAdapter adapter, int position, LinearLayout layout) {
        owner = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // A new callback is built on every click and bound to this row's layout, so the result
        // clears the right container.
        CountCallback callback = new CommentClearCallback(this, layout);
        owner.callback.onReplyClick(v, position, -1, callback);
    }
}
