/*
 * Main-thread handler for ShopListActivity's shop list. Message 1 redraws the list and message 2
 * may show a toast. Every message then ends the pull-to-refresh.
 */
package com.pelnevia.gqm.guangqi;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class ShopListHandler extends Handler {
	final ShopListActivity activity;
	ShopListHandler(ShopListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
			activity.shopAdapter.notifyDataSetChanged();
        	break;
        }
        case 2: {
        	// The no-more-data toast appears only when shops are already loaded. A null or empty
        	// list gets no toast.
        	if(null != activity.shops && activity.shops.size() != 0)
        	{
        		Utils.showToast(activity, "没有更多的数据了");
        	}
        	break;
        }
        }
        // This runs for any what value, so the refresh indicator is always cleared.
        activity.shopList.onRefreshComplete();
        super.handleMessage(msg);
    }
}
