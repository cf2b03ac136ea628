/*
 * Handles taps on SearchResultActivity's tag view. The Shop comes from the tag item's data and is
 * saved to history. A "Y" shop opens ShopHomeActivity_Zoom, started for a result with end_loc in
 * end-location mode. Any other shop goes to onShopSelected.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Intent;

import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.widget.tagview.TagItem;
import com.pelnevia.gqm.widget.tagview.TagView;
import com.pelnevia.gqm.widget.tagview.TagViewListener;

class TagClickListener implements TagViewListener {
	
	final SearchResultActivity activity;
	
	TagClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTagClick(TagView tag, TagItem item) {
		// 获取选中的商铺
		Shop shop = (Shop) item.getData();
		// 保存搜索历史
		activity.saveSearchHistory(shop);

		// The item data is cast to Shop and its isshop flag is compared directly, so each tag must
		// carry a Shop with a non-null flag.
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
