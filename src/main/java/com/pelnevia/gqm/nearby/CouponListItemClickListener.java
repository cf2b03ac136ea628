package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CouponListItemClickListener implements OnItemClickListener {

	final CouponListActivity activity;

	CouponListItemClickListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions are one ahead of coupons, so position 0 would index -1. A callback is passed
		// only for user_coupon.
		CouponDetailActivity.start(activity, activity.coupons.get(position - 1)
				.getId(), activity.fromSource,
				"user_coupon".equals(activity.fromSource) ? new CouponItemImageCallback(this, view) : null);

	}

}
