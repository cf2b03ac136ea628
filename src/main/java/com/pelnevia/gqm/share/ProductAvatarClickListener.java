/*
 * Opens the product author's home screen when the avatar is tapped, unless the owning
 * ShareListAdapter is in compact mode.
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.my.UserHomeActivity;

class ProductAvatarClickListener implements View.OnClickListener {
    private final ShareProduct product;
    final ShareListAdapter owner;

    ProductAvatarClickListener(ShareListAdapter owner, ShareProduct product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onClick(View arg0) {
        // In compact mode the tap does nothing; otherwise the author id from getMid() is passed
        // under "user_id".
        if (!owner.compact) {
            Intent intent = new Intent(owner.context, UserHomeActivity.class);
            intent.putExtra("user_id", product.getMid());
            owner.context.startActivity(intent);
        }
    }
}
