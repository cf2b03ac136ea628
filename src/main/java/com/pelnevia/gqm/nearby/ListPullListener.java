package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Only a pull from the end calls loadIGuangs. Any other pull just stops the refresh
 * indicator.
 */
class ListPullListener implements PullToRefreshBase.OnRefreshListener {
	final IGuangListActivity activity;
	
	ListPullListener(IGuangListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			// 上拉加载更多
			activity.loadIGuangs();
		} else {
			// 下拉刷新
			activity.listView.onRefreshComplete();
		}
	}
}
