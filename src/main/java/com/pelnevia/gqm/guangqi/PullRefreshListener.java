/*
 * Routes pull-to-refresh gestures on the activity's shop list. A pull from the end loads more
 * through searchShops(false), and any other mode only ends the refresh indicator.
 */
package com.pelnevia.gqm.guangqi;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final SearchResultActivity activity;

	PullRefreshListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshBase.Mode m = refreshView.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_END == m) {
			activity.searchShops(false);
		} else {
			activity.shopList.onRefreshComplete();
		}
	}
}
