/*
 * Handles a tap in SearchResultActivity's shop-class grid. A class that is not "service" becomes
 * the only selected class, and the whole class list is saved to "temp_data" under "shop_class".
 * ShopListActivity then opens with that class id and reads the saved list back to label its class
 * button. A "service" class returns its id with result 102 in end-location mode. Otherwise it adds
 * a map fragment through FragmentMain's manager and calls
 * AppApplication.finishAllActivities(false).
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
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.util.PrefsHelper;

class ShopClassClickListener implements AdapterView.OnItemClickListener {
	
	final SearchResultActivity activity;
	
	ShopClassClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		ShopClass shopClass = activity.shopClasses.get(index);
		if(!shopClass.getType().equals("service")){
			activity.clearShopClassSelection();
			shopClass.setIs_selected(true);
			// This save must follow setIs_selected, because ShopListActivity labels its class
			// button from the first selected entry in the saved list.
			PrefsHelper.putObject(activity, "temp_data", "shop_class", activity.shopClasses);
			Intent i = new Intent(activity, ShopListActivity.class);
			i.putExtra("shop_class_id", shopClass.getId());
			if(activity.endLocation) {
				i.putExtra("end_loc", activity.endLocation);
				activity.startActivityForResult(i, 0);
			}else {
				activity.startActivity(i);
			}
		}else{
			if(activity.endLocation) {
				Intent i = new Intent();
				i.putExtra("type", shopClass.getId());
				activity.setResult(102, i);
				activity.finish();
			}else{
				FragmentGuangqi fma=new FragmentGuangqi();
				FragmentTransaction transaction = FragmentMain.fragmentManager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("latitude", "3");
				bundle.putString("longitude", shopClass.getId());
				fma.setArguments(bundle);
				AppApplication.retryCount = 2 ;
				RouteState.clearRouteCache();
				// When a fragment tagged "map" exists, the top back-stack entry is popped before
				// the new fragment is added under that same tag.
				if(FragmentMain.fragmentManager.findFragmentByTag("map")!=null){
					FragmentMain.fragmentManager.popBackStack();
				}
				transaction.add(R.id.fragment1, fma, "map").addToBackStack("2");
				transaction.commit();
				AppApplication.finishAllActivities(false);
			}
		}
	}

}
