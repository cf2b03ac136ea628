/*
 * Receives an enjoy count and enjoy state from the share detail screen and stores both into the
 * share at the position fixed when the row was clicked. It then has the detail activity's adapter
 * redraw the list so the row shows the new values.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.share.EnjoyCallback;

class EnjoyCountUpdater implements EnjoyCallback {
    final ShareItemClickListener owner;
    private final int position;

    EnjoyCountUpdater(ShareItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onEnjoyChanged(String enjoyCount, boolean enjoyState) {
        ((ShareProduct) owner.activity.shares.get(position)).setEnjoycount(enjoyCount);
        ((ShareProduct) owner.activity.shares.get(position)).setEnjoyState(enjoyState);
        owner.activity.shareAdapter.notifyDataSetChanged();
    }
}
