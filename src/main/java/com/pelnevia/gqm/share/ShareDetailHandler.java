/*
 * Runs on the main thread and reacts to status messages from comment loading on the share detail
 * screen; every message, known or not, ends the list's refresh indicator.
 */
package com.pelnevia.gqm.share;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class ShareDetailHandler extends Handler {
    final ShareDetailActivity activity;

    ShareDetailHandler(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // what 1 redraws the comment list from activity.comments.
        case 1:
            this.activity.commentAdapter.notifyDataSetChanged();
            break;
        case 2:
            // The no-more-comments toast appears only when some comments are already shown, so an
            // empty share shows none.
            if (this.activity.comments.size() != 0) {
                Utils.showToast(this.activity, "没有更多的评论了");
            }
            break;
        default:
            break;
        }

        // Called after the switch, so the pull indicator stops whatever the message.
        this.activity.listView.onRefreshComplete();
        super.handleMessage(msg);
    }
}
