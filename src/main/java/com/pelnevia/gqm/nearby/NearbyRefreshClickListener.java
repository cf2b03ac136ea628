/*
 * Click handler that requests the current activity page of promotional discounts for the
 * fragment's city and circle, with the fragment as the result target and true as the last flag.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelnevia.gqm.api.ServerApi;

class NearbyRefreshClickListener implements OnClickListener{

	final FragmentNearbyOffers fragment;

	NearbyRefreshClickListener(FragmentNearbyOffers fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View arg0) {
		
		ServerApi.loadPromDiscounts(fragment.context, fragment.activityPage, fragment.cityCode, fragment.circleCode, "", fragment, true);
	}
	
}
