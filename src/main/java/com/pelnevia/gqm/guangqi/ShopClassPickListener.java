/*
 * Picking a service class either returns it to the caller or opens the map on it. With endLoc set,
 * the class id goes back as the result with code 102 and the activity finishes. Otherwise the
 * stored city's second market may become the selected circle, and a new map fragment carrying the
 * class id is added to the back stack before all activities close.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.ArrayList;

/**
 * 分类入口目的地选择
 *
 */
class ShopClassPickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	ShopClassPickListener(SearchActivity search) {
		this.activity = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (activity.endLoc) {
			ShopClass cls = activity.serviceClasses.get(position);
			Intent intent = new Intent();
			intent.putExtra("type", cls.getId());
			activity.setResult(102, intent);
			activity.finish();
		} else {
			ShopClass cls = activity.serviceClasses.get(position);
			Object indexObj = PrefsHelper.getObject(activity, "temp_data",
					"selected_city_index");
			// When no city index is stored, it defaults to the first city.
			int index = indexObj != null ? (Integer) indexObj : 0;
			// Without a stored market list, the circle already stored stays selected.
			ArrayList<CityMarket> cityMarkets = (ArrayList<CityMarket>) PrefsHelper
					.getObject(activity, "temp_data", "all_market_list");
			if (cityMarkets != null
					&& cityMarkets.get(index).getChildren().size() > 1) {
				// Index 1 is read only when the city holds at least two markets.
				for (CityMarket cityMarket : cityMarkets) {
					// Selection is cleared in every city, not only the stored one, so just one
					// market in the stored list ends up selected.
					for (Market market : cityMarket.getChildren()) {
						market.setIs_selected(false);
					}
				}
				Market selectedMarket = cityMarkets.get(index).getChildren().get(1);
				selectedMarket.setIs_selected(true);
				PrefsHelper.putObject(activity, "temp_data", "all_market_list",
						cityMarkets);
				PrefsHelper.putObject(activity, "temp_data",
						"selected_circle_code", selectedMarket.getCircleid());
				PrefsHelper.putObject(activity, "temp_data",
						"selected_circle_name", selectedMarket.getCirclename());
			}
			FragmentGuangqi fragment = new FragmentGuangqi();
			FragmentTransaction transaction = FragmentMain.fragmentManager
					.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("latitude", "3");
			// The class id is passed under the longitude key, beside a fixed latitude value.
			bundle.putString("longitude", cls.getId());
			fragment.setArguments(bundle);
			// The retry count is set to 2 and the route cache is cleared before the new map
			// fragment is added.
			AppApplication.retryCount = 2;
			RouteState.clearRouteCache();
			// When a fragment tagged map is already present, the top back stack entry is popped
			// before the new map is added.
			if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
				FragmentMain.fragmentManager.popBackStack();
			}
			transaction.add(R.id.content_layout, fragment, "map")
					.addToBackStack("2");
			transaction.commit();
			AppApplication.finishAllActivities(false);
		}

	}

}
