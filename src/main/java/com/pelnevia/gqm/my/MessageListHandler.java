package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class MessageListHandler extends Handler {

    final MessageListActivity activity;

    MessageListHandler(MessageListActivity activity) {
        this.activity = activity;
    }

    /**
     * onRefreshComplete() is called for every what value. Only what 2 shows the toast, and only
     * when messages already exist, so an empty first load stays silent.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                if (activity.messages != null && activity.messages.size() != 0) {
                    Utils.showToast(activity, "已经没有更多的数据了");
                }
                break;
        }
        activity.listView.onRefreshComplete();
        super.handleMessage(msg);

    }

}
