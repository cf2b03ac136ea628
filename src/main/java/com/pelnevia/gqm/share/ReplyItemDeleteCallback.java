package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class ReplyItemDeleteCallback implements CountCallback{
    
    private final int index;
    final ReplyItemClickListener parent;
    private final LinearLayout container;
    private final View item;

    ReplyItemDeleteCallback(ReplyItemClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
        this.item = container.getChildAt(1 + 2 * index);
    }

    @Override
    public void accept(String arg0) {
        // Removes the reply's row (child 1 + 2 * index, after the leading divider) captured at
        // build time. arg0 is ignored.
        container.removeView(item);
    }
}
