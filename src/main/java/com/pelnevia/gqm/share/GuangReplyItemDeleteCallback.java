package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class GuangReplyItemDeleteCallback implements CountCallback{
    
    private final int index;
    final GuangReplyItemClickListener parent;
    private final LinearLayout container;
    private final View child;

    GuangReplyItemDeleteCallback(GuangReplyItemClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
        this.child = container.getChildAt(1 + 2 * index);
    }

    @Override
    public void accept(String arg0) {
        // Removes the reply's row (child 1 + 2 * index, after the leading divider) from build
        // time, wherever it now sits. arg0 is ignored.
        container.removeView(child);
    }
}
