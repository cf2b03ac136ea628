/*
 * Handles the route button of a shop row, making the shop a route start point. In a
 * ShopListActivity in endLoc mode it calls selectStartPoint at once. Otherwise it stores the
 * shop's area and map ids under the selected codes and switches to the first tab. On another tab
 * with retryCount already 2, it sets the start point on the existing map; in every other case it
 * clears the route cache and adds a new map fragment, then finishes the other activities.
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

class ShopRouteClickListener implements View.OnClickListener {
	final ShopAdapter adapter;

	ShopRouteClickListener(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Shop shop = (Shop) v.getTag();

		if (adapter.context instanceof ShopListActivity && ((ShopListActivity) adapter.context).endLoc) {
			// The area id is parsed as an int, and the map id as a long then narrowed to int;
			// non-numeric text throws NumberFormatException.
			adapter.selectStartPoint(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
		} else {
			PrefsHelper.putObject(adapter.context, "temp_data", "selected_build_code",
					shop.getAreaid());
			PrefsHelper.putObject(adapter.context, "temp_data", "selected_shop_code",
					shop.getShopmapid());
			FragmentGuangqi guangqi = new FragmentGuangqi();
			FragmentTransaction trx = FragmentMain.fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			// The map button puts "1" into these keys; this one puts "2".
			bundle.putString("latitude", "2");
			bundle.putString("longitude", "2");
			guangqi.setArguments(bundle);
			// On the first tab the map fragment is always rebuilt and retryCount is set to 2.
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
				if (AppApplication.retryCount == 2) {
					adapter.selectStartPoint(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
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
