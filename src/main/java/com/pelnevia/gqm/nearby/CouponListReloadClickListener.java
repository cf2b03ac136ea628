/*
 * Click handler that asks the coupon list activity to load its coupons, passing true, the same
 * call the retry listener makes.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.view.View.OnClickListener;

class CouponListReloadClickListener implements OnClickListener {

	final CouponListActivity activity;

	CouponListReloadClickListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCoupons(true);
	}
}
