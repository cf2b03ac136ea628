/*
 * Opens the shop screen for the shop of the share shown on the detail screen, passing the same
 * extras as the list item's shop link.
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;

class ShopHomeClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    ShopHomeClickListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All values come from shareDetail at click time, so it must be loaded before the shop
        // name is tapped.
        String shopMapId = activity.shareDetail.getCircleshopid();
        Intent intent = new Intent(activity, ShopHomeActivity_Zoom.class);
        intent.putExtra("shop_areaid", activity.shareDetail.getAreaid());
        intent.putExtra("shop_shopmapid", shopMapId);
        intent.putExtra("city_id", activity.shareDetail.getCityid());
        intent.putExtra("circle_id", activity.shareDetail.getCircleid());
        intent.putExtra("shop_name", activity.shareDetail.getShopName());
        activity.startActivity(intent);
    }
}
