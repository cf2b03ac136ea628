package com.pelnevia.gqm.my;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserHomeRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final com.pelnevia.gqm.my.UserHomeActivity activity;

	UserHomeRefreshListener(com.pelnevia.gqm.my.UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		// Only a pull from the end loads more shares. Any other pull just calls onRefreshComplete()
		// on the list.
		if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			activity.loadShares();
		} else {
			activity.listView.onRefreshComplete();
		}
	}
}
