/*
 * Runs when the market selector popup closes. It first tells the owner's callback. Then, if a city
 * was picked in city mode and restoreOnDismiss is off, it makes that city the only selected one
 * and saves its code, names and index, plus the whole city list, under the temp_data preferences.
 */
package com.pelnevia.gqm.widget;

import android.widget.PopupWindow;

import com.pelnevia.gqm.util.PrefsHelper;

class MarketPopupDismissListener implements PopupWindow.OnDismissListener {
	final MarketSelectorPopup owner;

	MarketPopupDismissListener(MarketSelectorPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.callback != null) {
			owner.callback.onDismiss();
		}

		// The callback above runs before this save, so it still sees the earlier saved city; -1
		// means no pick is pending.
		if (-1 != owner.pendingCityIndex && owner.cityMode && !owner.restoreOnDismiss) {
			owner.clearCitySelection(owner.cities);
			owner.cities.get(owner.pendingCityIndex).setIs_selected(true);
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_code",
					owner.cities.get(owner.pendingCityIndex).getCityid());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_name",
					owner.cities.get(owner.pendingCityIndex).getCityname());
			PrefsHelper.putObject(owner.context, "temp_data",
					"selected_city_index", owner.pendingCityIndex);
			PrefsHelper.putObject(
					owner.context,
					"temp_data",
					"selected_city_short_name",
					owner.cities.get(owner.pendingCityIndex).getCityshortname());

			PrefsHelper.putObject(
					owner.context,
					"temp_data",
					"selected_province_short_name",
					owner.cities.get(owner.pendingCityIndex)
							.getProvinceshortname());
			PrefsHelper.putObject(owner.context, "temp_data",
					"all_market_list", owner.cities);
			// Reset so that the restore applies only once.
			owner.pendingCityIndex = -1;
		}
	}
}
