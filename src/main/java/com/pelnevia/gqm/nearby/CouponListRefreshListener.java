package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.j;

class CouponListRefreshListener implements j {

	final CouponListActivity activity;

	CouponListRefreshListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		g mode = refreshView.getCurrentMode();
		// Pulling from the end calls setTranslucentStatus(false); any other mode only calls k() on
		// the list.
		if (g.PULL_FROM_END == mode) {

			activity.setTranslucentStatus(false);

		} else
			activity.couponList.k();
	}

}
