package com.pelnevia.gqm.guangqi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareLocRefreshListener implements com.handmark.pulltorefresh.library.j {
	final ShareLocActivity activity;
	ShareLocRefreshListener(ShareLocActivity activity)
	{
		this.activity = activity;
	}
	@Override
    public void a(PullToRefreshBase refreshView) {
    	com.handmark.pulltorefresh.library.g m = refreshView.getCurrentMode();
    	// Only a pull from the end calls initGestureDetector; any other mode just calls
    	// listView.k().
    	if (com.handmark.pulltorefresh.library.g.PULL_FROM_END == m) {
			activity.initGestureDetector();
		} else {
			activity.listView.k();
		}
	}

}
