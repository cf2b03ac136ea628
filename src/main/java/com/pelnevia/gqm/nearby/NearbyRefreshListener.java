package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.j;
import com.pelnevia.gqm.api.ServerApi;

class NearbyRefreshListener implements j {

	final FragmentNearby_3 fragment;

	NearbyRefreshListener(FragmentNearby_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		g mode = refreshView.getCurrentMode();
		// Both pull directions call the same loader for the selected tab with false as the last
		// argument. Any other mode only calls k().
		if (g.PULL_FROM_END == mode) {
			if (fragment.selectedTab == 0) {
				ServerApi.loadPromDiscounts(fragment.context,
						fragment.activityPage, fragment.cityCode,
						fragment.circleCode, "", fragment, false);
			} else {
				ServerApi.loadCoupons(fragment.context, fragment.couponPage,
						fragment.cityCode, fragment.circleCode, "", fragment,
						false);
			}
		} else if (g.PULL_FROM_START == mode) {
			// Only activityPage is reset here; the coupon load uses couponPage as it stands.
			fragment.activityPage = 1;
			if (fragment.selectedTab == 0) {
				ServerApi.loadPromDiscounts(fragment.context,
						fragment.activityPage, fragment.cityCode,
						fragment.circleCode, "", fragment, false);
			} else {
				ServerApi.loadCoupons(fragment.context, fragment.couponPage,
						fragment.cityCode, fragment.circleCode, "", fragment,
						false);
			}
		} else
			fragment.listView.k();
	}

}
