/*
 * Opens the coupon detail screen for the tapped coupon of ShopHomeActivity_Zoom. It passes the
 * coupon's id, an empty string and null.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.nearby.CouponDetailActivity;

class ShopHomeZoomCouponClickListener implements OnItemClickListener {
	final ShopHomeActivity_Zoom zoomActivity;
	ShopHomeZoomCouponClickListener(ShopHomeActivity_Zoom zoomActivity)
	{
		this.zoomActivity = zoomActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as the coupon index, so the list view must have no
		// rows before the first coupon.
		Coupon coupon = (Coupon) zoomActivity.coupons.get(position);
        String coupon_id = coupon.getId();
        CouponDetailActivity.start(zoomActivity, coupon_id, "", null);
	}

}
