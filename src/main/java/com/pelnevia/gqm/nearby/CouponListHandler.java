/*
 * Runs on the thread whose Looper it was created with and updates the coupon list. Message 1
 * redraws the adapter; message 2 shows a no-more-data toast, but only when coupons already exist.
 */
package com.pelnevia.gqm.nearby;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CouponListHandler extends Handler {
	final CouponListActivity activity;
	CouponListHandler(CouponListActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			activity.couponAdapter.notifyDataSetChanged();
			break;
		case 2:
			if(activity.coupons!=null && activity.coupons.size()!=0){
				Toast.makeText(activity, "已经没有更多的数据了", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		// Called for every message, including unknown ones, so the pull-to-refresh spinner always
		// stops.
		activity.couponList.onRefreshComplete();
		
		super.handleMessage(msg);
	}
}
