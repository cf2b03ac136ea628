/*
 * Click handler that calls loadCoupons(true) on the coupon list activity, matching the reload
 * listener's call.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.view.View.OnClickListener;

class CouponListRetryClickListener implements OnClickListener {

	final CouponListActivity activity;

	CouponListRetryClickListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCoupons(true);
	}
}
