package com.pelnevia.gqm.my;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareListRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

	final MyShareActivity activity;

	ShareListRefreshListener(MyShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling from the end calls loadNextPage to load more. Other modes only call
	 * gridView.onRefreshComplete().
	 */
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		PullToRefreshBase.Mode refreshMode = refreshView.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_END == refreshMode) {
			activity.loadNextPage();
		} else {
			activity.gridView.onRefreshComplete();
		}
	}
}
