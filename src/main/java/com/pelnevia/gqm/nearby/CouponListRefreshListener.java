package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class CouponListRefreshListener implements OnRefreshListener {

	final CouponListActivity activity;

	CouponListRefreshListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		Mode mode = refreshView.getCurrentMode();
		// Pulling from the end calls loadCoupons(false); any other mode only calls
		// onRefreshComplete() on the list.
		if (Mode.PULL_FROM_END == mode) {

			activity.loadCoupons(false);

		} else
			activity.couponList.onRefreshComplete();
	}

}
