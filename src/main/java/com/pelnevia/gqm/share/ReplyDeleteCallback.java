package com.pelnevia.gqm.share;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class ReplyDeleteCallback implements CountCallback{
    
    private final int index;
    final ReplyClickListener parent;
    private final LinearLayout container;
    private final View item;

    ReplyDeleteCallback(ReplyClickListener parent, LinearLayout container, int index) {
        this.parent = parent;
        this.container = container;
        this.index = index;
        this.item = container.getChildAt(1 + 2 * index);
    }

    /**
     * Removes the reply's row (child 1 + 2 * index, after the leading divider) that was there at
     * construction. The string argument is ignored.
     */
    @Override
    public void accept(String arg0) {
        container.removeView(item);
    }
}
