/*
 * Handles taps on the attention list by opening a detail screen chosen by the activity's
 * currentTab: 0 opens a user home, 1 a shop home and 2 a market or district detail. Each branch
 * reads the tapped entry from that tab's list on the activity and copies its ids into Intent
 * extras. Before startActivity runs, it registers a removal callback bound to the tapped position
 * through a static setter on the target activity.
 */
package com.pelnevia.gqm.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.guangqi.MarketOrDistrictDetailActivity;
import com.pelnevia.gqm.guangqi.ShopHomeActivity_Zoom;
import com.pelnevia.gqm.model.Attention;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {

	final MyAttentionListActivity activity;

	AttentionItemClickListener(MyAttentionListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent detailIntent = new Intent();

		// The clicked position is one above the list index, so position 1 reads element 0 of the
		// tab's list.
		switch (activity.currentTab) {
		case 0:
			detailIntent.setClass(activity, UserHomeActivity.class);
			// The callback is registered before the screen starts, so it is already in place when
			// that screen reports back.
			UserHomeActivity.setCallback(new UserAttentionRemoveCallback(this,
					position));
			detailIntent.putExtra("user_id",
					activity.userAttentions.get(position - 1)
							.getUserid());
			break;
		case 1:
			detailIntent.setClass(activity, ShopHomeActivity_Zoom.class);
			detailIntent.putExtra("city_id", ((Attention) activity.storeAttentions
					.get(position - 1)).getCityid());
			detailIntent.putExtra("circle_id",
					activity.storeAttentions.get(position - 1)
							.getCircleid());
			detailIntent.putExtra("shop_areaid",
					activity.storeAttentions.get(position - 1)
							.getAreaid());
			detailIntent.putExtra("shop_shopmapid",
					activity.storeAttentions.get(position - 1)
							.getUserid());
			detailIntent.putExtra("shop_name",
					activity.storeAttentions.get(position - 1)
							.getUname());
			ShopHomeActivity_Zoom
					.setFinishListener(new ShopAttentionRemoveCallback(this,
							position));
			break;
		case 2:
			detailIntent.setClass(activity, MarketOrDistrictDetailActivity.class);
			detailIntent.putExtra("circle_id",
					activity.mallAttentions.get(position - 1)
							.getCircleid());
			detailIntent.putExtra("city_id", activity.mallAttentions
					.get(position - 1).getCityid());
			detailIntent.putExtra("areaId",
					activity.mallAttentions.get(position - 1)
							.getAreaid());
			MarketOrDistrictDetailActivity
					.setRefreshListener(new MarketAttentionRemoveCallback(this,
							position));
			break;
		}

		activity.startActivity(detailIntent);

	}
}
