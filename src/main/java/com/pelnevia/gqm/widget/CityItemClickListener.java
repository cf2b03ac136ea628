/*
 * Handles a tap on a city row in the market selector popup. An already selected city is ignored;
 * otherwise the selection flag moves to the tapped city, which is saved to preferences when not in
 * city mode. The city list is then redrawn, the callback is notified, and selectCity refills the
 * market list from that city's children.
 */
package com.pelnevia.gqm.widget;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.util.PrefsHelper;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final MarketSelectorPopup owner;

	CityItemClickListener(MarketSelectorPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the city that is already flagged does nothing, so the market list and the stored
		// choice stay as they were.
		if (owner.cities.get(position).isIs_selected()) {
			return;
		}
		// Besides clearing every flag, clearCitySelection records the previously flagged index in
		// pendingCityIndex.
		owner.clearCitySelection(owner.cities);
		if (owner.cityMode) {
			// In city mode the choice is kept only in memory, and selectCity later uses
			// clickedCityIndex in place of the stored index.
			owner.clickedCityIndex = position;
		}
		CityMarket city = owner.cities.get(position);
		owner.cities.get(position).setIs_selected(true);
		// Outside city mode the pick is committed at once, and the whole cities list is stored so
		// that loadMarkets can restore the flags later.
		if (!owner.cityMode) {
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_code", owner.cities.get(position)
							.getCityid());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_name", owner.cities.get(position)
							.getCityname());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_short_name", owner.cities.get(position)
							.getCityshortname());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_province_short_name", owner.cities.get(position)
							.getProvinceshortname());
			PrefsHelper.putObject(owner.context, "temp_data",
					"all_market_list", owner.cities);
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_index", position);
		}
		owner.cityAdapter.notifyDataSetChanged();
		owner.callback.onCitySelected(city.getCityid(), city.getCityname());
		// Runs last so the market list is rebuilt from the city that was just tapped.
		owner.selectCity(position);

	}
}
