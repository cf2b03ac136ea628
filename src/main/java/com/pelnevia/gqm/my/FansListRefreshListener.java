package com.pelnevia.gqm.my;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FansListRefreshListener implements com.handmark.pulltorefresh.library.j {

	final MyFensiListActivity activity;

	FansListRefreshListener(MyFensiListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling from the end calls initGestureDetector to load more. Other modes only call
	 * listView.k().
	 */
	public void a(PullToRefreshBase refreshView) {
		com.handmark.pulltorefresh.library.g refreshMode = refreshView.getCurrentMode();
		if (com.handmark.pulltorefresh.library.g.PULL_FROM_END == refreshMode) {
			activity.initGestureDetector();
		} else {
			activity.listView.k();
		}
	}
}
