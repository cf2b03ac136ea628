/*
 * Opens the shop screen for the shop named in a share-list item, passing the product's area,
 * shop-map, city and circle ids and shop name as extras.
 */
package com.pelnevia.gqm.share;

import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.model.ShareProduct;

class ShopClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;

    private final ShareProduct product;

    ShopClickListener(ShareListAdapter adapter, ShareProduct item) {
        this.adapter = adapter;
        this.product = item;
    }

    @Override
    public void onClick(View v) {
        // The circle shop id is sent as the "shop_shopmapid" extra; other extras copy fields of
        // the same name.
        String shopMapId = product.getCircleshopid();
        Intent intent = new Intent(adapter.context, ShopHomeActivity_Zoom.class);
        intent.putExtra("shop_areaid", product.getAreaid());
        intent.putExtra("shop_shopmapid", shopMapId);
        intent.putExtra("city_id", product.getCityid());
        intent.putExtra("circle_id", product.getCircleid());
        intent.putExtra("shop_name", product.getShopName());
        // Started from the adapter's context, which is the one given at construction.
        adapter.context.startActivity(intent);
    }
}
