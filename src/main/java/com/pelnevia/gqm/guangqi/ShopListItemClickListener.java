/*
 * Opens the shop home screen for the tapped shop of ShopListActivity. It passes the shop's map id,
 * area id, city id, circle id and name as extras. When the activity has endLoc set, it also passes
 * end_loc and starts the screen for a result.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.model.Shop;

class ShopListItemClickListener implements OnItemClickListener {
	final ShopListActivity activity;
	ShopListItemClickListener(ShopListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        /**
         * 跳转到对应的商铺主页
         */
        String shopmapid = ((Shop) activity.shops.get(position - 1)).getShopmapid();
        // Shops are read at position - 1, so list position 1 opens shops index 0. Position 0 would
        // give index -1, so it must never reach here.
        Intent intent = new Intent(activity, ShopHomeActivity_Zoom.class);
        intent.putExtra("shop_shopmapid", shopmapid);
        intent.putExtra("shop_areaid", ((Shop) activity.shops.get(position - 1)).getAreaid());
        intent.putExtra("city_id", ((Shop) activity.shops.get(position - 1)).getCityid());
        intent.putExtra("circle_id", ((Shop) activity.shops.get(position - 1)).getCircleid());
        intent.putExtra("shop_name", ((Shop) activity.shops.get(position - 1)).getName());
        // With endLoc set, the screen is started for a result with request code 0. Otherwise it is
        // started plainly and no result comes back.
        if (activity.endLoc) {
        	intent.putExtra("end_loc", activity.endLoc);
    		activity.startActivityForResult(intent, 0);
		} else {
			activity.startActivity(intent);
		}
	}

}
