/*
 * Fills one inflated item view from a Market: title with a trailing arrow, distance text, picture,
 * and a click handler on the picture.
 */
package com.pelnevia.gqm.autoscalescrollview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.util.AppConfig;

public class MarketItemBinder extends BaseBinder<GuangQiItemView, Market> {

	MarketClickListener listener;

	public void bind(GuangQiItemView view, final Market data) {

		TextView titleText = (TextView) view.findViewById(R.id.market_title);
		ImageView picture = (ImageView) view.findViewById(R.id.market_picture);
		TextView distanceText = (TextView) view.findViewById(R.id.market_distance);

		titleText.setText(data.getCirclename()+" " + ">");
		
		// A distance parsing to exactly 0 shows a fixed message with no icons, null hides the
		// text, and any other value gets a kilometre suffix; a non-numeric string makes
		// Float.valueOf throw NumberFormatException.
		String distance = data.getDistance();
		if (distance !=null && 0.0f == Float.valueOf(distance)) {
			distanceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			distanceText.setText("您在此商圈");
		} else if(distance == null){
		 distanceText.setVisibility(View.GONE);
		}else{
			distanceText.setText(distance + "公里");
		}
		ImageLoadHelper.getInstance(AppConfig.context).displayImage(data.getPicture(), picture);
		// The listener is read at click time, so setListener may come after bind.
		picture.setOnClickListener(new ItemClickListener(this, view , data));
	}

	public void setListener(MarketClickListener listener) {
		this.listener = listener;
	}
}
