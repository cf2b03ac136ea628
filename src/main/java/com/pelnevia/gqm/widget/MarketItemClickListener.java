/*
 * Handles a tap on a market row. It commits the city choice (in city mode) and the market choice
 * to "temp_data" and moves the selection flags. It then reports the market through the callback
 * and closes the popup. All of this works directly on MarketSelectorPopup's shared lists and
 * indices.
 */
package com.pelnevia.gqm.widget;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.util.PrefsHelper;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
	final MarketSelectorPopup owner;

	MarketItemClickListener(MarketSelectorPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Re-tapping the selected market just closes the popup, unless check marks are shown, in
		// which case it is processed again.
		if (owner.markets.get(position).isIs_selected() && !owner.showCheck) {
			owner.popup.dismiss();
			return;
		}

		// In city mode the city chosen earlier becomes final here, so restoreOnDismiss is turned
		// off and the pending index recorded by clearCitySelection is dropped.
		if (owner.cityMode) {
			owner.restoreOnDismiss = false;
			owner.pendingCityIndex = -1;
			owner.clearCitySelection(owner.cities);
			owner.cities.get(owner.selectedCityIndex).setIs_selected(true);
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_code", owner.cities
							.get(owner.selectedCityIndex).getCityid());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_name", owner.cities.get(owner.selectedCityIndex).getCityname());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_index", owner.selectedCityIndex);
		}
		owner.clearMarketSelection(owner.markets);
		owner.markets.get(position).setIs_selected(true);
		owner.callback.onMarketSelected(position, owner.markets.get(position)
				.getCircleid(), owner.markets.get(position).getCirclename());
		// When the first child entry was removed from markets, markets position p matches child
		// p+1; for example, tapping position 0 flags child 1 in the stored city.
		if (!owner.showAllOption) {
			owner.clearMarketSelection(owner.cities
					.get(owner.selectedCityIndex).getChildren());
			owner.cities.get(owner.selectedCityIndex).getChildren()
					.get(position + 1).setIs_selected(true);
		}
		PrefsHelper.putObject(owner.context, "temp_data",
				"selected_circle_code", owner.markets.get(position)
						.getCircleid());
		PrefsHelper.putObject(owner.context, "temp_data",
				"selected_circle_name", owner.markets.get(position)
						.getCirclename());
		// Saved after the flags change, so the stored list carries the new choice.
		PrefsHelper.putObject(owner.context, "temp_data",
				"all_market_list", owner.cities);
		owner.marketAdapter.notifyDataSetChanged();
		owner.popup.dismiss();
	}
}
