/*
 * Continues a coupon claim once login finishes. It reloads the stored user into the activity, then
 * either opens a paid-order popup or asks the server to receive the coupon for free, depending on
 * the coupon's fee.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.widget.CouponOrderPopup;

class CouponDetailLoginCallback implements LoginCallback {

	final CouponDetailActivity activity;
	
	CouponDetailLoginCallback(CouponDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		
		// Reloaded first because both branches below read currentUser's token.
		activity.currentUser = (User) PrefsHelper.getObject(activity, "user_info", "user_info");
		
		// The fee string must parse as a number. "0" or "0.00" give 0.0 and take the free path;
		// "5" opens the order popup.
		if (Double.parseDouble(activity.couponDetail.getFee()) != 0){
			View decorView = activity.getWindow().getDecorView();
			View contentView = decorView.findViewById(android.R.id.content);
			// The first child of the content frame is the activity's own root layout, which is
			// handed to the popup.
			View rootView = ((ViewGroup) contentView).getChildAt(0);
			
			// Put arguments to intent
			Intent intent = new Intent();
			intent.putExtra("token", activity.currentUser.getToken());
			intent.putExtra("coupontype", activity.couponDetail.getType());
			intent.putExtra("couponid", activity.couponDetail.getId());
			
			CouponOrderPopup dialog = new CouponOrderPopup(activity, rootView, intent);
			dialog.show();
		}
		else {
			ServerApi.receiveCoupon(activity, CouponDetailActivity.couponId, activity.currentUser.getToken(), activity);
		}
	}
}
