package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;

class NearbyItemImageCallback implements RefreshListener {

	final NearbyItemClickListener adapterItemListener;

	private final AdapterView adapterView;

	NearbyItemImageCallback(NearbyItemClickListener listener,
			AdapterView adapterView) {
		this.adapterItemListener = listener;
		this.adapterView = adapterView;
	}

	@Override
	public void onFinish() {
		// This searches the whole AdapterView, so the first view with this id is updated. It is
		// null when no such view is attached.
		ImageView couponItemImage = (ImageView) adapterView
				.findViewById(R.id.couponlist_item_image);
		if (couponItemImage != null) {
			couponItemImage.setVisibility(View.VISIBLE);
			couponItemImage.setImageResource(R.drawable.coupon_detail_image_creating);
		}
	}

}
