/*
 * Writes a new evaluation count straight into the ShareProduct it holds, so it does not depend on
 * a list position, then redraws via the holder's adapter.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.callback.CountCallback;
import com.pelnevia.gqm.model.ShareProduct;

class ShareEvaCountUpdater implements CountCallback {
    private final ShareProduct product;
    final CommentClickListener holder;

    ShareEvaCountUpdater(CommentClickListener holder, ShareProduct product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void accept(String arg0) {
        product.setEvacount(arg0);
        holder.adapter.notifyDataSetChanged();
    }
}
