/*
 * Routes pull-to-refresh gestures on the share detail list, so only pulls from the end do any
 * work.
 */
package com.pelnevia.gqm.share;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final ShareDetailActivity activity;

    PullRefreshListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshView) {
        PullToRefreshBase.Mode mode = pullToRefreshView.getCurrentMode();
        // Pulling from the end loads more comments. Any other mode only calls
        // listView.onRefreshComplete().
        if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
            // The refresh indicator is cleared later, when the comment load reports back.
            this.activity.loadComments();
        } else {
            this.activity.listView.onRefreshComplete();
        }
    }
}
