/*
 * Reports a tapped shop row to the ShopSearchPopup listener. It reads the Shop from the name view
 * tag set by ShopListAdapter and parses its area and map ids to int.
 */
package com.pelnevia.gqm.widget;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.Shop;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

	final ShopSearchPopup popup;

	ShopItemClickListener(ShopSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShopViewHolder holder = (ShopViewHolder) view.getTag();
		Shop shop = (Shop) holder.nameView.getTag();
		// A non-numeric id or a missing shop is printed and the tap is ignored; the map id is
		// parsed as long and narrowed to int.
		try {
			popup.listener.onShopSelected(Integer.parseInt(shop.getAreaid()),
					(int) Long.parseLong(shop.getShopmapid()), shop.getName(),
					shop.getAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
