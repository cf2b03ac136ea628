/*
 * Handles a tap in the area popup by closing the popup. If the tapped building is not already
 * selected, it moves the selection there, shows its name, stores its id and reloads the shop list.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.Building;

class BuildingItemClickListener implements AdapterView.OnItemClickListener {
	final ShopListActivity activity;

	BuildingItemClickListener(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.areaPopup.dismiss();
		if (!activity.buildings.get(position).isIs_selected()) {
			activity.areaText.setText(activity.buildings.get(position).getAreaname());
			activity.areaId = activity.buildings.get(position).getAreaid();
			((Building) activity.buildings.get(activity.areaIndex)).setIs_selected(false);
			((Building) activity.buildings.get(position)).setIs_selected(true);
			activity.areaAdapter.notifyDataSetChanged();
			activity.areaIndex = position;
			ShopListActivity.loadShopList(activity, true, true);
		}
	}
}
