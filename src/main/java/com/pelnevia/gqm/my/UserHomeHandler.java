package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserHomeHandler extends Handler {
	final com.pelnevia.gqm.my.UserHomeActivity activity;

	UserHomeHandler(com.pelnevia.gqm.my.UserHomeActivity userHomeActivity){
		this.activity = userHomeActivity;
	}

           @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			// The no-more-data toast shows only when some shares are already listed.
			if (null != activity.shareProducts
					&& activity.shareProducts.size() != 0) {
				Toast.makeText(activity, "没有更多分享数据了", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		// onRefreshComplete() on the list runs for every message, whether or not its what value is
		// handled.
		activity.listView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
