/*
 * Acts on a broadcast only while CouponDetailActivity.pendingItem is set. It stores the
 * message_list extra on the activity as a GQMessage, shows the paid stamp when its link id matches
 * the shown coupon's id, then calls pendingItem.onFinish.
 */
package com.pelnevia.gqm.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.GQMessage;

class CouponUsedReceiver extends BroadcastReceiver {
	final CouponDetailActivity activity;

	CouponUsedReceiver(CouponDetailActivity couponDetailActivity) {
		activity=couponDetailActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null && CouponDetailActivity.pendingItem != null) {
			activity.message = (GQMessage) intent
					.getSerializableExtra("message_list");
			// A message for a different coupon leaves the stamp unchanged, but the pending item is
			// still finished.
			if (activity.couponDetail.getId().equals(activity.message.getLinkid())) {

				activity.statusStamp
						.setVisibility(View.VISIBLE);
				activity.statusStamp
						.setImageResource(R.drawable.couponcard_payed);
			}
			CouponDetailActivity.pendingItem.onFinish();
		}

	}
}
