/*
 * Opens the coupon detail screen for the tapped coupon row.
 */
package com.pelnevia.gqm.guangqi;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.nearby.CouponDetailActivity;

//礼券列表项点击事件，进入礼券详情
class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final MarketOrDistrictDetailActivity activity;

    CouponItemClickListener(MarketOrDistrictDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's coupons list directly, so that list must stay in the
        // same order as the rows shown; the last two arguments are an empty string and null.
        CouponDetailActivity.start(activity, ((Coupon) activity.coupons.get(position)).getId(), "", null);
    }
}
