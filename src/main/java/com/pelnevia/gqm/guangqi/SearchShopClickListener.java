/*
 * Handles taps on the search-result shop list. The row index is shifted down by one before reading
 * resultShops, so index 1 reads the first shop. The shop is saved to history, then "Y" shops open
 * ShopHomeActivity_Zoom and the others go to onShopSelected.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.Shop;

class SearchShopClickListener implements AdapterView.OnItemClickListener {
	
	final SearchResultActivity activity;
	
	SearchShopClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// 获取选中商铺
		Shop shop = activity.resultShops.get(index - 1);

		// 保存搜索历史
		activity.saveSearchHistory(shop);

		if (shop.getIsshop().equals("Y")) {
			// 商铺Id
			String shopId = shop.getShopmapid();
			// 跳转到店铺详情页
			Intent intent1 = new Intent(activity, ShopHomeActivity_Zoom.class);
			intent1.putExtra("shop_shopmapid", shopId);
			intent1.putExtra("shop_areaid", shop.getAreaid());
			intent1.putExtra("city_id", shop.getCityid());
			intent1.putExtra("circle_id", shop.getCircleid());
			intent1.putExtra("shop_name", shop.getName());
			
			// In end-location mode the flag is passed on and the page is started for a result, so
			// its answer returns to this activity.
			if(activity.endLocation) {
				intent1.putExtra("end_loc", activity.endLocation);
				activity.startActivityForResult(intent1, 0);
			}else {
				activity.startActivity(intent1);
			}
		} else {
			activity.onShopSelected(shop);
		}
	}

}
