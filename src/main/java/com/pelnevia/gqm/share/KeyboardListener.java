/*
 * Watches a view's bounds and enabled state and ends reply mode on the share detail screen,
 * clearing the text so the input returns to a plain comment.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.widget.ViewStateListener;

class KeyboardListener implements ViewStateListener {

    final ShareDetailActivity activity;

    KeyboardListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    // Both callbacks reset the comment input to its default hint.
    @Override
    public void onRectChanged(int leftLatest, int topLatest, int rightLatest, int bottomLatest) {
        // Acts only when topLatest exceeds bottomLatest while replying is true; clearing the flag
        // first makes repeat callbacks no-ops.
        if (topLatest > bottomLatest && this.activity.replying) {
            this.activity.replying = false;
            this.activity.commentInput.setText("");
            this.activity.commentInput.setHint("我来说两句");
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {
        // Same reset, triggered when the view becomes enabled during a reply.
        if (isEnabled && this.activity.replying) {
            this.activity.replying = false;
            this.activity.commentInput.setText("");
            this.activity.commentInput.setHint("我来说两句");
        }
    }
}
