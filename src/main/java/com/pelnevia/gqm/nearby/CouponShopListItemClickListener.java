/*
 * Opens the shop home screen for a tapped shop row. The shop's area, map, city and circle ids and
 * its name are read from the activity's shops list and passed as extras.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;

class CouponShopListItemClickListener implements OnItemClickListener {

	final CouponShopListActivity activity;

	CouponShopListItemClickListener(CouponShopListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity,ShopHomeActivity_Zoom.class);
		// Position is used as is, so the row index maps straight to the shops list.
		intent.putExtra("shop_areaid", activity.shops.get(position).getAreaid());
		intent.putExtra("shop_shopmapid", activity.shops.get(position).getShopmapid());
		intent.putExtra("city_id", activity.shops.get(position).getCityid());
		intent.putExtra("circle_id", activity.shops.get(position).getCircleid());
		intent.putExtra("shop_name", activity.shops.get(position).getName());
		activity.startActivity(intent);
	}
}
