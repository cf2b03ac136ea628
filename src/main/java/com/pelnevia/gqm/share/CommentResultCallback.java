/*
 * Copies the like count and like state reported by the detail screen back into the list's
 * ShareProduct, then redraws the share list.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.model.ShareProduct;

class CommentResultCallback implements EnjoyCallback {

    final CommentClickListener parent;

    private final ShareProduct product;

    CommentResultCallback(CommentClickListener parent, ShareProduct product) {
        this.parent = parent;
        this.product = product;
    }

    @Override
    public void onEnjoyChanged(String enjoyCount, boolean isEnjoy) {
        this.product.setEnjoycount(enjoyCount);
        this.product.setEnjoyState(isEnjoy);
        // Calling notifyDataSetChanged makes getView rebind the updated count and icon.
        this.parent.adapter.notifyDataSetChanged();
    }
}
