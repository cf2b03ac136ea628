package com.pelnevia.gqm.my;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttentionListRefreshListener implements com.handmark.pulltorefresh.library.j {

	final MyAttentionListActivity activity;

	AttentionListRefreshListener(MyAttentionListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only a PULL_FROM_END gesture reloads the current tab through loadTab. Any other mode just
	 * calls listView.k().
	 */
	public void a(PullToRefreshBase refreshView) {
		com.handmark.pulltorefresh.library.g refreshMode = refreshView.getCurrentMode();
		if (com.handmark.pulltorefresh.library.g.PULL_FROM_END == refreshMode) {
			activity.loadTab(activity.currentTab);
		} else {
			activity.listView.k();
		}
	}
}
