/*
 * Shows a shop on the map tab. It saves the shop's area and map ids to the temp_data preferences,
 * then either adds a fresh map fragment or, after switching to tab 0, asks the activity to show
 * the shop when the retry count is already 2. Every path ends with finishAllActivities(false).
 */
package com.pelnevia.gqm.nearby;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.guangqi.FragmentGuangqi;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.util.PrefsHelper;

class CouponShopMapClickListener implements OnClickListener {

	final CouponShopListAdapter adapter;
	
	private final ShopLocation location;
	
	CouponShopMapClickListener(CouponShopListAdapter adapter, ShopLocation location){
		this.adapter = adapter;
		this.location = location;
	}
	
	@Override
	public void onClick(View v) {
		PrefsHelper.putObject(adapter.activity, "temp_data", "selected_build_code",location.getAreaid());
		PrefsHelper.putObject(adapter.activity, "temp_data", "selected_shop_code", location.getShopmapid());
		FragmentGuangqi fragmentGuangqi = new FragmentGuangqi();
		FragmentTransaction transaction = FragmentMain.fragmentManager.beginTransaction();
		Bundle bundle2 = new Bundle();
		bundle2.putString("latitude", "1");
		bundle2.putString("longitude", "1");
		fragmentGuangqi.setArguments(bundle2);

		// If a fragment tagged map exists, the top back stack entry is popped before the new map
		// is added under back stack name 2.
		if(FragmentMain.currentTabIndex==0){
			AppApplication.retryCount = 2;
			RouteState.clearRouteCache();
			if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
				FragmentMain.fragmentManager.popBackStack();
			}
			transaction.add(R.id.fragment_content, fragmentGuangqi, "map").addToBackStack("2");
			transaction.commit();
		}
		else {
			FragmentMain.currentTabIndex = 0;
			FragmentMain.switchTab(FragmentMain.currentTabIndex);
			if(AppApplication.retryCount==2){
				// Both ids are parsed from strings. The map id is parsed as a long and then
				// narrowed to int, so "305" gives 305.
				adapter.activity.showShopOnMap(Integer.parseInt(location.getAreaid()),  (int)Long.parseLong(location.getShopmapid()));
			}
			else {
				AppApplication.retryCount = 2;
				RouteState.clearRouteCache();
				if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
					FragmentMain.fragmentManager.popBackStack();
				}
				transaction.add(R.id.fragment_content, fragmentGuangqi, "map").addToBackStack("2");
				transaction.commit();
			}

		}
		AppApplication.finishAllActivities(false);
	}

	
}
