package com.pelnevia.gqm.my;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttentionListRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final MyAttentionListActivity activity;

	AttentionListRefreshListener(MyAttentionListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only a PULL_FROM_END gesture reloads the current tab through loadTab. Any other mode just
	 * calls listView.onRefreshComplete().
	 */
	public void onRefresh(PullToRefreshBase refreshView) {
		PullToRefreshBase.Mode refreshMode = refreshView.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_END == refreshMode) {
			activity.loadTab(activity.currentTab);
		} else {
			activity.listView.onRefreshComplete();
		}
	}
}
