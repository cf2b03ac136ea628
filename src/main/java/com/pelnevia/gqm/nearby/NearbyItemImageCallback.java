/*
 * Refresh callback given to the coupon detail screen from a nearby coupon tap. On finish it shows
 * the creating image in the tapped row, if that row has one.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.ImageView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;

class NearbyItemImageCallback implements RefreshListener {

	final NearbyItemClickListener adapterItemListener;

	/**
	 * Row view captured when the item was tapped.
	 */
	private final View itemView;

	NearbyItemImageCallback(NearbyItemClickListener listener,
			View itemView) {
		this.adapterItemListener = listener;
		this.itemView = itemView;
	}

	@Override
	public void onFinish() {
		// The tapped row's image; null when the row has no such view.
		ImageView couponItemImage = (ImageView) itemView
				.findViewById(R.id.couponlist_item_image);
		if (couponItemImage != null) {
			couponItemImage.setVisibility(View.VISIBLE);
			couponItemImage.setImageResource(R.drawable.coupon_detail_image_creating);
		}
	}

}
