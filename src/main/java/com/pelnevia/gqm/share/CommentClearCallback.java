/*
 * A CountCallback that hides the reply container of a comment row: when it fires, it empties the
 * LinearLayout and sets it to GONE.
 */
package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class CommentClearCallback implements CountCallback {
    final CommentToggleListener owner;

    private final LinearLayout layout;

    CommentClearCallback(CommentToggleListener listener, LinearLayout layout) {
        owner = listener;
        this.layout = layout;
    }

    @Override
    public void accept(String value) {
        // The passed value is ignored; an already-empty layout keeps its current visibility.
        if (layout.getChildCount() > 0) {
            // toggle off
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

}
