/*
 * Handles the call button on a shop row. With no phone number it shows a toast; otherwise it
 * starts a direct call to that number.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.util.Utils;

class CouponShopCallClickListener implements OnClickListener {

	final CouponShopListAdapter adapter;

	private final ShopLocation location;

	CouponShopCallClickListener(CouponShopListAdapter adapter, ShopLocation location) {
		this.adapter = adapter;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		String tel = location.getTel();
		if (TextUtils.isEmpty(tel)){
			Utils.showToast(adapter.activity, "此商家未留电话");
		}
		else {
			
			// ACTION_CALL dials without a confirmation step and needs the CALL_PHONE permission.
			// For example, tel 12345 becomes the URI tel:12345.
			Intent call = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
			adapter.activity.startActivity(call);
		}
	}
}
