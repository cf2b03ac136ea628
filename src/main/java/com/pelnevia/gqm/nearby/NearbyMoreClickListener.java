/*
 * Click handler that requests the current page of coupons for the fragment's city and circle,
 * passing the fragment as the result target and true as the last flag.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelnevia.gqm.api.ServerApi;

class NearbyMoreClickListener implements OnClickListener{

	final FragmentNearbyOffers fragment;

	NearbyMoreClickListener(FragmentNearbyOffers fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View arg0) {
		
		ServerApi.loadCoupons(fragment.context, fragment.couponPage, fragment.cityCode, fragment.circleCode, "",
				fragment, true);
	}
	
}
