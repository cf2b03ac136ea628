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

		// Positions are one ahead of coupons, so position 0 would index -1. fromSource must be
		// non-null. A callback is passed only for user_coupon.
		CouponDetailActivity.start(activity, activity.coupons.get(position - 1)
				.getId(), activity.fromSource,
				activity.fromSource.equals("user_coupon") ? new CouponItemImageCallback(this, parent) : null);

	}

}
