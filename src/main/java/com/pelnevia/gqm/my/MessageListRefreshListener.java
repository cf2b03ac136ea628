/*
 * Handles pull-to-refresh on the message list. Pulling from the end loads more messages through
 * the activity. A pull from the start does no loading and ends the refresh indicator at once.
 */
package com.pelnevia.gqm.my;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class MessageListRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final MessageListActivity activity;

    MessageListRefreshListener(MessageListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        Mode mode=refreshView.getCurrentMode();
        if(Mode.PULL_FROM_END == mode){
            activity.loadMessages();
        }else{
            activity.listView.onRefreshComplete();
        }
    }

}
