/*
 * Handles a tap on a market. It saves the market's city code, circle name and circle code under
 * temp_data, then marks the matching market as selected within the stored city and saves that
 * city's short names. Finally it stores the whole city-market list and opens the map fragment.
 */
package com.pelnevia.gqm.guangqi;

import com.pelnevia.gqm.autoscalescrollview.MarketClickListener;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.List;

/**
 * 选择市场时显示地图,同时将选取商区信息保存
 * 
 */
class MarketSelectListener implements MarketClickListener {
	final FragmentGuangqiDistrictList fragment;

	MarketSelectListener(FragmentGuangqiDistrictList fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMarketClick(Market market) {
		PrefsHelper.putObject(fragment.context, "temp_data", "selected_city_code",
				market.getCityid());
		PrefsHelper.putObject(fragment.context, "temp_data", "selected_circle_name",
				market.getCirclename());
		PrefsHelper.putObject(fragment.context, "temp_data", "selected_circle_code",
				market.getCircleid());
		// 读取已选城市位置
		Object indexObj = PrefsHelper.getObject(fragment.context, "temp_data", "selected_city_index");
		// When no index is stored, it falls back to 0, the first city.
		if(indexObj != null) {
			fragment.selectedCityIndex = (Integer) indexObj;	
		} else {
			fragment.selectedCityIndex = 0;
		}
		// When the list is missing or the stored index is past its end, the selection and name
		// updates are skipped, but the list is still saved and the map still opens.
		if (fragment.cityMarkets != null && fragment.selectedCityIndex < fragment.cityMarkets.size()) {
			fragment.resetMarketSelection(fragment.cityMarkets.get(fragment.selectedCityIndex)
					.getChildren());
			List<Market> currentMarkets = fragment.cityMarkets.get(fragment.selectedCityIndex)
					.getChildren();
			for (int j = 0; j < currentMarkets.size(); j++) {
				Market currentMarket = currentMarkets.get(j);
				// A market matches only when both its circle id and its city id equal those of the
				// tapped market.
				if (currentMarket.getCircleid().equals(market.getCircleid())
						&& currentMarket.getCityid().equals(market.getCityid())) {
					fragment.cityMarkets.get(fragment.selectedCityIndex).getChildren().get(j).setIs_selected(true);
				}
			}
			PrefsHelper.putObject(fragment.context, "temp_data", "selected_city_short_name",
					fragment.cityMarkets.get(fragment.selectedCityIndex).getCityshortname());
			PrefsHelper.putObject(fragment.context, "temp_data", "selected_province_short_name",
					fragment.cityMarkets.get(fragment.selectedCityIndex).getProvinceshortname());
		}
		PrefsHelper.putObject(fragment.context, "temp_data", "all_market_list", fragment.cityMarkets);
		fragment.openMapFragment();
	}
}
