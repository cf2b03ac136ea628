package com.pelnevia.gqm.my;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavoriteListRefreshListener implements com.handmark.pulltorefresh.library.j<GridView> {

	final MyFavoriteActivity activity;

	FavoriteListRefreshListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling from the end calls initGestureDetector to load more. Other modes only call
	 * gridView.k().
	 */
	public void a(PullToRefreshBase<GridView> refreshView) {
		com.handmark.pulltorefresh.library.g refreshMode = refreshView.getCurrentMode();
		if (com.handmark.pulltorefresh.library.g.PULL_FROM_END == refreshMode) {
			activity.initGestureDetector();
		} else {
			activity.gridView.k();
		}
	}
}
