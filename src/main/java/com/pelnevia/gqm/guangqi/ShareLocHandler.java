/*
 * Main-thread handler for ShareLocActivity's follow list. Message 1 redraws the list and message 2
 * shows a toast chosen by whether any entries are loaded. Every message ends the pull-to-refresh.
 */
package com.pelnevia.gqm.guangqi;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class ShareLocHandler extends Handler {
	final ShareLocActivity activity;
	ShareLocHandler(ShareLocActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
			activity.adapter.notifyDataSetChanged();
        	break;
        }
        case 2: {
        	// If some entries are already loaded, the no-more message is shown. A null or empty
        	// list gives the empty-list message instead.
        	if(null != activity.attentions && activity.attentions.size() != 0)
        	{
        		Utils.showToast(activity, "没有更多的关注了");
        	}
        	else
        	{
        		Utils.showToast(activity, "关注列表为空");
        	}
        	break;
        }
        }
        // This runs for every what value, unknown ones included, so the refresh indicator is
        // always cleared.
        activity.listView.onRefreshComplete();
        super.handleMessage(msg);
    }
}
