/*
 * Opens the detail screen for a tapped nearby row. On tab 0 it starts a discount detail activity
 * with id, name and optional icon extras; otherwise it starts a coupon detail with a callback that
 * marks the tapped row.
 */
package com.pelnevia.gqm.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class NearbyItemClickListener implements OnItemClickListener {

	final FragmentNearbyOffers fragment;

	NearbyItemClickListener(FragmentNearbyOffers fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (fragment.selectedTab == 0) { // 档期活动

			Intent activity_detail = new Intent(fragment.context,
					DiscountDetailActivity.class);
			// Positions run one ahead of the lists, so row 1 reads item 0 and position 0 would
			// index -1.
			activity_detail
					.putExtra("discount_id", fragment.activityList
							.get(position - 1).getId());
			activity_detail.putExtra("discount_name", fragment.activityList
							.get(position - 1).getPromdiscountname());
			// Items whose type is nopictrue get no discount_icon extra.
			if (!fragment.activityList.get(position - 1).getType().equals("nopictrue"))
			activity_detail.putExtra("discount_icon", fragment.activityList
					.get(position - 1).getImage1());
			fragment.startActivity(activity_detail);
			
			
		} else { // 优惠劵

			CouponDetailActivity.start(fragment.context,
					fragment.couponList.get(position - 1).getId(), null,
					new NearbyItemImageCallback(this, view));

		}

	}

}
