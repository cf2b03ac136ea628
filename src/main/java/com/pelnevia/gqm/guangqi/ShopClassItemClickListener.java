/*
 * On a tap, clears earlier selections, marks the tapped class as selected and saves the whole
 * class list under temp_data. It then opens the shop list for that class, forwarding the indoor
 * flag, and the end_loc flag only when it is set.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.util.PrefsHelper;

/**
 * 分类入口点击事件处理
 * 
 */
class ShopClassItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	ShopClassItemClickListener(SearchActivity search) {
		this.activity = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.clearShopClassSelection();
		ShopClass selectedShopClass = activity.shopClasses.get(position);
		selectedShopClass.setIs_selected(true);
		PrefsHelper.putObject(activity, "temp_data", "shop_class",
				activity.shopClasses);
		Intent intent = new Intent(activity, ShopListActivity.class);
		intent.putExtra("shop_class_id", activity.shopClasses.get(position)
				.getId());
		intent.putExtra("isIndoor", activity.getIntent().getBooleanExtra("isIndoor", false));
		if (activity.endLoc) {
			intent.putExtra("end_loc", activity.endLoc);
		}
		// It is started for a result with request code 0, so the search activity gets a callback
		// when the shop list returns.
		activity.startActivityForResult(intent, 0);
	}
}
