package com.pelnevia.gqm.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.util.Utils;

/**
 * Order sheet for a coupon that costs a fee, at the bottom of the screen. The intent carries
 * "token", "coupontype" and "couponid". Choosing WeChat pay orders one coupon (request 76) and
 * closes the sheet; the outcome is shown as a toast.
 */
public class CouponOrderPopup implements View.OnClickListener, ResultCallback {
	private static final int ID_WECHAT = 1;
	private final Activity activity;
	private final View anchor;
	private final Intent intent;
	private final PopupWindow popup;

	public CouponOrderPopup(Activity activity, View anchor, Intent intent) {
		this.activity = activity;
		this.anchor = anchor;
		this.intent = intent;
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity
				.getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.addView(createRow("支付方式", 0, padding));
		content.addView(createRow("微信支付", ID_WECHAT, padding));
		content.addView(createRow("取消", View.NO_ID, padding));
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets taps outside the sheet close it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	/**
	 * A row of text; rows with an id other than 0 are buttons.
	 */
	private TextView createRow(String text, int id, int padding) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setPadding(padding, padding, padding, padding);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setTextColor(id == 0 ? Color.GRAY : Color.BLACK);
		if (id != 0) {
			row.setId(id);
			row.setOnClickListener(this);
		}
		return row;
	}

	public void show() {
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		if (v.getId() == ID_WECHAT) {
			ServerApi.buildOrder(activity, 76, intent.getStringExtra("couponid"),
					intent.getStringExtra("coupontype"), intent.getStringExtra("token"), "1", this);
		}
	}

	@Override
	public void onResult(Object result, int requestType) {
		NetResult netResult = (NetResult) result;
		if (netResult != null && netResult.getCode() == 0) {
			Utils.showToast(activity, "下单成功");
		} else if (netResult != null && !TextUtils.isEmpty(netResult.getMessage())) {
			Utils.showToast(activity, netResult.getMessage());
		} else {
			Utils.showToast(activity, "下单失败");
		}
	}
}
