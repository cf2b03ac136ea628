package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelnevia.gqm.api.ServerApi;

class NearbyRefreshListener implements OnRefreshListener {

	final FragmentNearbyOffers fragment;

	NearbyRefreshListener(FragmentNearbyOffers fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		Mode mode = refreshView.getCurrentMode();
		// Both pull directions call the same loader for the selected tab with false as the last
		// argument. Any other mode only calls onRefreshComplete().
		if (Mode.PULL_FROM_END == mode) {
			if (fragment.selectedTab == 0) {
				ServerApi.loadPromDiscounts(fragment.context,
						fragment.activityPage, fragment.cityCode,
						fragment.circleCode, "", fragment, false);
			} else {
				ServerApi.loadCoupons(fragment.context, fragment.couponPage,
						fragment.cityCode, fragment.circleCode, "", fragment,
						false);
			}
		} else if (Mode.PULL_FROM_START == mode) {
			// activityPage is reset on every pull from start; couponPage when the coupon tab reloads.
			fragment.activityPage = 1;
			if (fragment.selectedTab == 0) {
				ServerApi.loadPromDiscounts(fragment.context,
						fragment.activityPage, fragment.cityCode,
						fragment.circleCode, "", fragment, false);
			} else {
				fragment.couponPage = 1;
				ServerApi.loadCoupons(fragment.context, fragment.couponPage,
						fragment.cityCode, fragment.circleCode, "", fragment,
						false);
			}
		} else
			fragment.listView.onRefreshComplete();
	}

}
