/*
 * Updates the nearby offers list on the handler's thread after a load. Message 1 refreshes the
 * adapter of the selected tab (0 for activities, 1 for coupons). Message 2 shows an end-of-list
 * toast only when that tab already has items.
 */
package com.pelnevia.gqm.nearby;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class NearbyHandler extends Handler {

	final FragmentNearbyOffers fragment;

	NearbyHandler(FragmentNearbyOffers fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			switch (fragment.selectedTab) {
			case 0:
				fragment.activityAdapter.notifyDataSetChanged();
				break;
			case 1:
				fragment.couponAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case 2:
			switch (fragment.selectedTab) {
			case 0:
				if(fragment.activityList!=null && fragment.activityList.size()!=0){
					Utils.showToast(fragment.context, "没有更多的优惠信息了！");
				}
				break;
			case 1:
				if(fragment.couponList!=null && fragment.couponList.size()!=0){
					Utils.showToast(fragment.context, "没有更多的优惠劵信息了！");
				}
				break;
			}
			break;
		}
		// Runs for every message and any tab, so the pull-to-refresh indicator stops even when
		// nothing else matched.
		fragment.listView.onRefreshComplete();
		super.handleMessage(msg);
	}

}
