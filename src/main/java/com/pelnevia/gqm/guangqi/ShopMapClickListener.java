/*
 * Handles the show-on-map button of a shop row. In a ShopListActivity in endLoc mode it shows the
 * shop through the adapter at once. Otherwise it saves the shop's area and map ids as the selected
 * codes and brings the first tab forward. It then either reuses the current map or replaces it
 * with a new map fragment, and finishes the app's other activities.
 */
package com.pelnevia.gqm.guangqi;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.util.PrefsHelper;

class ShopMapClickListener implements View.OnClickListener {
	final ShopAdapter adapter;

	ShopMapClickListener(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Shop shop = (Shop) v.getTag();

		if (adapter.context instanceof ShopListActivity && ((ShopListActivity) adapter.context).endLoc) {
			// The area id is parsed as an int, and the map id as a long then narrowed to int;
			// non-numeric text throws NumberFormatException.
			adapter.showShopOnMap(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
		} else {
			PrefsHelper.putObject(adapter.context, "temp_data", "selected_build_code",
					shop.getAreaid());
			PrefsHelper.putObject(adapter.context, "temp_data", "selected_shop_code",
					shop.getShopmapid());
			FragmentGuangqi guangqi = new FragmentGuangqi();
			FragmentTransaction trx = FragmentMain.fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			// The route button puts "2" into these same keys instead.
			bundle.putString("latitude", "1");
			bundle.putString("longitude", "1");
			guangqi.setArguments(bundle);
			if (FragmentMain.currentTabIndex == 0) {
				AppApplication.retryCount = 2;
				RouteState.clearRouteCache();
				if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
					FragmentMain.fragmentManager.popBackStack();
				}
				trx.add(R.id.fragment_container, guangqi, "map").addToBackStack("2");
				trx.commit();
			} else {
				FragmentMain.currentTabIndex = 0;
				FragmentMain.switchTab(0);
				// On another tab, a retryCount of 2 reuses the existing map and shows the shop
				// directly; any other value clears the route cache and adds a new map fragment.
				if (AppApplication.retryCount == 2) {
					adapter.showShopOnMap(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
				} else {
					AppApplication.retryCount = 2;
					RouteState.clearRouteCache();
					if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
						FragmentMain.fragmentManager.popBackStack();
					}
					trx.add(R.id.fragment_container, guangqi, "map").addToBackStack("2");
					trx.commit();
				}
			}
			AppApplication.finishAllActivities(false);
		}

	}
}
