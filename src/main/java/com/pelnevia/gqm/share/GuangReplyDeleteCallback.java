package com.pelnevia.gqm.share;

import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class GuangReplyDeleteCallback implements CountCallback{
    
    private final int index;
    final GuangReplyClickListener parent;
    private final LinearLayout container;

    GuangReplyDeleteCallback(GuangReplyClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
    }

    @Override
    public void accept(String arg0) {
        // Removes the child at the construction-time index. arg0 is ignored, and the index is not
        // re-checked.
        container.removeViewAt(index);
    }
}
