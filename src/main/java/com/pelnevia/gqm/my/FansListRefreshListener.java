package com.pelnevia.gqm.my;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FansListRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final MyFensiListActivity activity;

	FansListRefreshListener(MyFensiListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling from the end calls loadFollowers to load more. Other modes only call
	 * listView.onRefreshComplete().
	 */
	public void onRefresh(PullToRefreshBase refreshView) {
		PullToRefreshBase.Mode refreshMode = refreshView.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_END == refreshMode) {
			activity.loadFollowers();
		} else {
			activity.listView.onRefreshComplete();
		}
	}
}
