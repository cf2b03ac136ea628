/*
 * CountCallback form of the evaluation-count update: writes the count into products[position - 1],
 * e.g. row 3 updates products[2], then redraws.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.callback.CountCallback;

class ShareEvaCountCallback implements CountCallback {
    
    private final int position;
    final ShareItemClickListener parent;

    ShareEvaCountCallback(ShareItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void accept(String arg0) {
        parent.share.products.get(position - 1).setEvacount(arg0);
        parent.share.adapter.notifyDataSetChanged();
    }
}
