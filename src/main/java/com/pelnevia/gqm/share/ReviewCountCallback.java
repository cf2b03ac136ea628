/*
 * Stores an evaluation count reported by the detail screen into the list's ShareProduct and
 * redraws the list so the new count shows.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.model.ShareProduct;

class ReviewCountCallback implements ShareCountCallback {

    final CommentClickListener parent;
    private final ShareProduct product;

    ReviewCountCallback(CommentClickListener parent, ShareProduct product) {
        this.parent = parent;
        this.product = product;
    }

    @Override
    public void onCountChanged(String count) {
        this.product.setEvacount(count);
        this.parent.adapter.notifyDataSetChanged();
    }

}
