package com.pelnevia.gqm.share;

import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class GuangReplyItemDeleteCallback implements CountCallback{
    
    private final int index;
    final GuangReplyItemClickListener parent;
    private final LinearLayout container;

    GuangReplyItemDeleteCallback(GuangReplyItemClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
    }

    @Override
    public void accept(String arg0) {
        // Removes container's child at the index captured at build time. Later children shift
        // down, and arg0 is ignored.
        container.removeViewAt(index);
    }
}
