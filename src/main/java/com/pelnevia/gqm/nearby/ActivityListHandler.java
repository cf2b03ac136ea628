/*
 * Finishes a list load on the list screen's handler. A message with what 1 refreshes the adapter.
 * A message with what 2 shows a no-more-items toast, but only when the list already has items.
 * Every message ends the pull-to-refresh state.
 */
package com.pelnevia.gqm.nearby;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class ActivityListHandler extends Handler {

	final GQActivityListActivity activity;

	ActivityListHandler(GQActivityListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			// 加载更多
			if (activity.activities != null
					&& activity.activities.size() != 0){
				Utils.showToast(activity,
						"已经没有更多的活动了");
			}
			break;
		}
		activity.listView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
