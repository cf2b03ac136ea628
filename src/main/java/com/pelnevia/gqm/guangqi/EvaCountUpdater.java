/*
 * Stores an evacount reported by the share detail screen into the share at the captured position
 * and redraws the detail activity's list; CommentCountUpdater writes this same field.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.ShareCountCallback;

class EvaCountUpdater implements ShareCountCallback {
    final ShareItemClickListener owner;
    private final int position;

    EvaCountUpdater(ShareItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCountChanged(String evacount) {
        ((ShareProduct) owner.activity.shares.get(position)).setEvacount(evacount);
        owner.activity.shareAdapter.notifyDataSetChanged();
    }
}
