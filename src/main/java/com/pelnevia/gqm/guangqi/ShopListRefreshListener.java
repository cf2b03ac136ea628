package com.pelnevia.gqm.guangqi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShopListRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ShopListActivity activity;
	ShopListRefreshListener(ShopListActivity activity)
	{
		this.activity = activity;
	}
	@Override
    public void onRefresh(PullToRefreshBase refreshView) {
    	PullToRefreshBase.Mode m = refreshView.getCurrentMode();
    	// Only a pull from the end calls loadNextPage; any other mode just calls
    	// shopList.onRefreshComplete().
    	if (PullToRefreshBase.Mode.PULL_FROM_END == m) {
			activity.loadNextPage();
		} else {
			activity.shopList.onRefreshComplete();
		}
	}

}
