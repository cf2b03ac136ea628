/*
 * Applies the results of an attention load on the UI thread. what 1 refreshes the adapter of the
 * tab in currentTab. what 2 points allAttentions at that tab's list and may warn that there are no
 * more entries.
 */
package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class AttentionListHandler extends Handler {

	final MyAttentionListActivity activity;
	
	AttentionListHandler(MyAttentionListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the handler's looper. what 1 refreshes the current tab's adapter and what 2 handles
	 * the no-more case. Every path ends with listView.onRefreshComplete() and super.handleMessage.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each known tab returns inside its own case, so the shared tail below runs only for
			// what 2, for other what values, or for a tab outside 0 to 2.
			switch (activity.currentTab) {
			case 0:
				activity.userAdapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				super.handleMessage(msg);
				return;
			case 1:
				activity.storeAdapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				super.handleMessage(msg);
				return;
			case 2:
				activity.mallAdapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				super.handleMessage(msg);
				return;
			}
			activity.listView.onRefreshComplete();
			super.handleMessage(msg);
			return;
		case 2:

			switch (activity.currentTab) {
			case 0:
				activity.allAttentions = activity.userAttentions;
				break;
			case 1:
				activity.allAttentions = activity.storeAttentions;
				break;
			case 2:
				activity.allAttentions = activity.mallAttentions;
				break;
			default:
				break;
			}

			// The toast appears only when the tab already has entries; with a null or empty list
			// the refresh just completes.
			if (activity.allAttentions != null
					&& activity.allAttentions
							.size() != 0)
				Utils.showToast(activity,
						"没有更多的关注了");

		}
		activity.listView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
