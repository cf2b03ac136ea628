/*
 * Takes a count delivered through the callback and writes it as the evacount of the share at the
 * position captured when the row was clicked, then has the detail activity's adapter redraw the
 * list.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;

class CommentCountUpdater implements com.pelnevia.gqm.callback.CountCallback {
    final ShareItemClickListener owner;
    private final int position;

    CommentCountUpdater(ShareItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void accept(String val) {
        ((ShareProduct) owner.activity.shares.get(position)).setEvacount(val);
        owner.activity.shareAdapter.notifyDataSetChanged();
    }
}
