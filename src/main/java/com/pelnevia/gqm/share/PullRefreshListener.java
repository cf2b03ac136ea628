package com.pelnevia.gqm.share;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements com.handmark.pulltorefresh.library.j {
    final ShareDetailActivity activity;

    PullRefreshListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase pullToRefreshView) {
        com.handmark.pulltorefresh.library.g mode = pullToRefreshView.getCurrentMode();
        // Pulling from the end loads more comments. Any other mode only calls refreshHelper.k().
        if (com.handmark.pulltorefresh.library.g.PULL_FROM_END == mode) {
            this.activity.loadMoreComments();
        } else {
            this.activity.refreshHelper.k();
        }
    }
}
