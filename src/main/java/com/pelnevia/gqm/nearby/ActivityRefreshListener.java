package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActivityRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final GQActivityListActivity activity;

	ActivityRefreshListener(GQActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		// Only pulling from the end calls loadActivities; any other pull just calls
		// listView.onRefreshComplete().
		if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			activity.loadActivities();
		} else {
			activity.listView.onRefreshComplete();
		}
	}
}
