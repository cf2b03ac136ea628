/*
 * Runs list messages for IGuangListActivity: what 1 refreshes the adapter, and what 2 shows a
 * no-more-data toast only when guangList already has items. Every message ends the refresh.
 */
package com.pelnevia.gqm.nearby;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ListHandler extends Handler {
	final IGuangListActivity activity;

	ListHandler(IGuangListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();

			break;
		case 2:
			if (activity.guangList != null && activity.guangList.size() != 0) {
				Toast.makeText(activity, "已经没有更多的数据了", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		activity.listView.onRefreshComplete();
		super.handleMessage(msg);
	}

}
