package com.pelnevia.gqm.share;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SharePullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final FragmentShare share;

	SharePullToRefreshListener(FragmentShare share) {
		this.share = share;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		// Only a pull from the end loads more. Any other pull just calls onRefreshComplete() without
		// reloading.
		if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			// 加载更多数据
			share.loadShareList(false, false);
		} else {
			share.listView.onRefreshComplete();
		}
	}
}
