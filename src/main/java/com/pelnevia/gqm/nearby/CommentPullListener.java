package com.pelnevia.gqm.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentPullListener implements PullToRefreshBase.OnRefreshListener {
	final IGuangCommentListActivity activity;

	CommentPullListener(IGuangCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Only a pull from the end calls loadComments. A pull from the start just stops the
		// refresh indicator.
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			activity.loadComments();
		} else {
			activity.listView.onRefreshComplete();
		}
	}

}
