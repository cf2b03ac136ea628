package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class GuangReplyDeleteCallback implements CountCallback{
    
    private final int index;
    final GuangReplyClickListener parent;
    private final LinearLayout container;
    private final View item;

    GuangReplyDeleteCallback(GuangReplyClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
        this.item = container.getChildAt(1 + 2 * index);
    }

    @Override
    public void accept(String arg0) {
        // Removes the reply's row (child 1 + 2 * index, after the leading divider) that was there
        // when this callback was created. arg0 is ignored.
        container.removeView(item);
    }
}
