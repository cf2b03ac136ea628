package com.pelnevia.gqm.guangqi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareLocRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ShareLocActivity activity;
	ShareLocRefreshListener(ShareLocActivity activity)
	{
		this.activity = activity;
	}
	@Override
    public void onRefresh(PullToRefreshBase refreshView) {
    	PullToRefreshBase.Mode m = refreshView.getCurrentMode();
    	// Only a pull from the end calls loadAttentions; any other mode just calls
    	// listView.onRefreshComplete().
    	if (PullToRefreshBase.Mode.PULL_FROM_END == m) {
			activity.loadAttentions();
		} else {
			activity.listView.onRefreshComplete();
		}
	}

}
