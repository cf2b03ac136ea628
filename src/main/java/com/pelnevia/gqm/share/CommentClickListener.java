/*
 * Opens the share detail screen from a share-list item and passes callbacks, built around the same
 * ShareProduct, that copy changed counts and like state back into the list.
 */
package com.pelnevia.gqm.share;

import android.view.View;

import com.pelnevia.gqm.model.ShareProduct;

class CommentClickListener implements View.OnClickListener {

    final ShareListAdapter adapter;
    private final ShareProduct product;

    CommentClickListener(ShareListAdapter adapter, ShareProduct product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The like, review-count and evaluation-count callbacks each update this product and
        // refresh the adapter.
        ShareDetailActivity.start(this.adapter.context, this.product.getShareid(), new CommentResultCallback(this, this.product), new ReviewCountCallback(this, this.product), null, new ShareEvaCountUpdater(this, this.product));
    }
}
