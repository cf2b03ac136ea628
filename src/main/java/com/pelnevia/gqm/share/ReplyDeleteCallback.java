package com.pelnevia.gqm.share;

import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class ReplyDeleteCallback implements CountCallback{
    
    private final int index;
    final ReplyClickListener parent;
    private final LinearLayout container;

    ReplyDeleteCallback(ReplyClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
    }

    /**
     * Removes container's child at the index fixed at construction. The string argument is
     * ignored.
     */
    @Override
    public void accept(String arg0) {
        container.removeViewAt(index);
    }
}
