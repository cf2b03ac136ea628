/*
 * Builds the coupon rows: the coupon name, a fee and a struck-through price, a line with the
 * remaining count and the expiry time, a status badge, and a background image with a placeholder.
 * Row views are cached by position in a map, and each call refills every field, so cached rows are
 * updated too.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.util.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CouponAdapter extends ArrayAdapter<Coupon> {
	private LayoutInflater inflater;
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<Coupon> coupons;
	private Context context;
	public CouponAdapter(Context context, ArrayList<Coupon> coupons) {
		super(context, 0, coupons);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.coupons = coupons;
	}

	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(Integer.valueOf(position));
		Coupon coupon = coupons.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.item_paiyipai_coupon, null);
			viewCache.put(Integer.valueOf(position), view);
		}
		
		TextView tv1 = (TextView) view.findViewById(R.id.fee);
		TextView tv2 = (TextView) view.findViewById(R.id.price);
		TextView title = (TextView) view.findViewById(R.id.coupon_name);
		
		String v1 = coupon.getFee();
		String v2 = coupon.getPrice();
		// The two amounts are shown only together; if either is null or empty, both views are
		// hidden.
		if(TextUtils.isEmpty(v1)||TextUtils.isEmpty(v2)){
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
		}else{
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			// With fee "5" and price "20", the row reads ¥5 and ¥20, with the price drawn struck
			// through.
			tv1.setText("¥"+v1);
			tv2.setText("¥"+v2);
		}
		TextView content = (TextView) view.findViewById(R.id.coupon_content);

		String tips = "";
		try {
			// The remaining count is num minus usenum; for example, num "10" and usenum "3" give
			// "7". A value that does not parse as an integer ends in the empty catch and leaves
			// tips empty.
			if (coupon.getNum() != null && coupon.getUsenum() != null) {
				tips = (Integer.parseInt(coupon.getNum()) - Integer
						.parseInt(coupon.getUsenum())) + "";
			}
		} catch (Exception e) {
		}
		// endtime is parsed as epoch milliseconds and formatted with AppConfig.minuteFormat.
		String expireDate = AppConfig.minuteFormat.format(new Date(Long.valueOf(coupon.getEndtime()).longValue()));
		// The line starts with the remaining prefix and count only when a count was computed, and
		// is null otherwise. The expiry part is then appended after three spaces, or used alone
		// when there is no count.
		String text = (tips!=null&&!"".equals(tips))?"剩余"+tips:null;
		if (expireDate!=null&&!"".equals(expireDate)) {
			text = text == null?expireDate+"前使用":text+"   "+expireDate+"前使用";
		}
		title.setText(coupon.getCtitle());
		ImageView typeIv = (ImageView) view.findViewById(R.id.type);
		// Status 4 shows the gray badge, status 5 the red one, and any other status hides the
		// badge.
		if(4==Integer.valueOf(coupon.getStatus())){
			typeIv.setVisibility(View.VISIBLE);
			typeIv.setImageResource(R.drawable.coupon_gray);
		}else if(5==Integer.valueOf(coupon.getStatus())){
			typeIv.setVisibility(View.VISIBLE);
			typeIv.setImageResource(R.drawable.coupon_red);
		}else{
			typeIv.setVisibility(View.GONE);
		}
		
		content.setText(text);
		// strike-through, anti-aliased
		tv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		ImageView iv = (ImageView) view.findViewById(R.id.back);
		// The no_coupon drawable is set when loading starts and again on failure; on completion or
		// cancel the view is left to the loader.
		ImageLoadHelper.getInstance(context).displayImageWithListener(coupon.getBackgroundurl(), iv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				ImageView imageView = (ImageView) view;
			    imageView.setImageResource(R.drawable.no_coupon);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				ImageView imageView = (ImageView) view;
			    imageView.setImageResource(R.drawable.no_coupon);
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		return view;
	}

}
