/*
 * Handles a tap on a location row. Unless finishOnResult is set, it marks the matching market as
 * selected in the cached city list, stores the circle, building and shop codes in temp_data prefs,
 * and shows the map tab with either a new FragmentGuangqi or a node selection. It then calls
 * AppApplication.finishAllActivities(false). When finishOnResult is set, it only selects the node.
 */
package com.pelnevia.gqm.nearby;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final PaiyipaiLocationActivity activity;

	LocationItemClickListener(PaiyipaiLocationActivity activity) {
		this.activity = activity;
	}

	/**
	 * 找到定位点对应的商场，发送选中效果和状态， 然后定位到定位点，
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes the activity's shopLocations directly, so that list must
		// line up with the rows.
		ShopLocation location = (ShopLocation) activity.shopLocations.get(position);
		if (!activity.finishOnResult) {

			Object object = PrefsHelper.getObject(activity, "temp_data", "selected_city_index");
			// Falls back to the first city when no index is stored. Without a stored market list,
			// only the location's circle, building and shop are stored below.
			int cityIndex = 0;
			if (object != null) {

				cityIndex = (Integer) object;
			}
			object = PrefsHelper.getObject(activity, "temp_data", "all_market_list");
			ArrayList<CityMarket> marketLists = (ArrayList<CityMarket>) object;

			if (marketLists != null) {
				// The stored city index must be in range for the stored market list.
				CityMarket cityMarket = marketLists.get(cityIndex);
				List<Market> markets = cityMarket.getChildren();
				for (Market market : markets) {
					// Each market in the city is reset, so only those whose circle id matches the
					// location end up selected. The updated list is written back after the loop.
					if (market.getCircleid().equals(location.getCircleid())) {
						market.setIs_selected(true);

						PrefsHelper.putObject(activity, "temp_data", "selected_circle_name", market.getCirclename());
						PrefsHelper.putObject(activity, "temp_data", "selected_circle_code", market.getCircleid());

					} else {
						market.setIs_selected(false);

					}

				}
				PrefsHelper.putObject(activity, "temp_data", "all_market_list", marketLists);
			}

			// This runs after the loop, so the location's own circle code replaces any code a
			// matching market stored.
			PrefsHelper.putObject(activity, "temp_data", "selected_circle_code", location.getCircleid());
			PrefsHelper.putObject(activity, "temp_data", "selected_build_code", location.getAreaid());
			PrefsHelper.putObject(activity, "temp_data", "selected_shop_code", location.getShopmapid());

			FragmentGuangqi guangqiFragment = new FragmentGuangqi();
			FragmentTransaction fragmentTransaction = FragmentMain.fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("latitude", "2");
			bundle.putString("longitude", "2");
			guangqiFragment.setArguments(bundle);

			// On the map tab, cached routes are cleared. If a "map" fragment exists, the back stack
			// is popped before a new one is added under the same tag.
			if (FragmentMain.currentTabIndex == 0) {// 地图tab，

				AppApplication.retryCount = 2;
				RouteState.clearRouteCache();
				if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {

					FragmentMain.fragmentManager.popBackStack();
				}

				fragmentTransaction.add(R.id.id_flmTabMapContainer, guangqiFragment, "map").addToBackStack("2");
				fragmentTransaction.commit();

			} else {
				// 需要切换到地图tab,

				FragmentMain.currentTabIndex = 0;
				FragmentMain.switchTab(FragmentMain.currentTabIndex);
				// If retryCount is already 2 after the tab switch, no fragment is added and the
				// node is selected in place.
				if (AppApplication.retryCount != 2) {

					AppApplication.retryCount = 2;
					RouteState.clearRouteCache();
					if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {

						FragmentMain.fragmentManager.popBackStack();
					}

					fragmentTransaction.add(R.id.id_flmTabMapContainer, guangqiFragment, "map").addToBackStack("2");
					fragmentTransaction.commit();

				} else {
					// Both ids are parsed from strings, and the shop map id is read as a long and
					// narrowed to int, so values beyond the int range wrap.
					activity.selectNode(Integer.parseInt(location.getAreaid()), (int) Long.parseLong(location.getShopmapid()));

				}

			}
			// This is reached on every map path, after either the fragment commit or the node
			// selection.
			AppApplication.finishAllActivities(false);
		} else {
			activity.selectNode(Integer.parseInt(location.getAreaid()), (int) Long.parseLong(location.getShopmapid()));

		}

	}

}
