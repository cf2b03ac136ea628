/*
 * Opens the coupon detail screen for the tapped row of ShopHomeActivity's coupon list. It passes
 * the coupon's id, an empty string and null.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.nearby.CouponDetailActivity;

class ShopHomeCouponClickListener implements OnItemClickListener {
	final ShopHomeActivity activity;
	ShopHomeCouponClickListener(ShopHomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as the index, so the first coupon must be at
		// position 0 of the list view.
		Coupon coupon = (Coupon) activity.coupons.get(position);
        String coupon_id = coupon.getId();
        //查看优惠券
        CouponDetailActivity.start(activity, coupon_id, "", null);
	}

}
