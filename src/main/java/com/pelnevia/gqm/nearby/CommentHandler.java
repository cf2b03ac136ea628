/*
 * Runs list messages for the comment list: what 1 refreshes the adapter, and what 2 shows a
 * no-more-data toast only when comments already exist. Every message, including unknown ones, ends
 * the pull-to-refresh.
 */
package com.pelnevia.gqm.nearby;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommentHandler extends Handler {
	final IGuangCommentListActivity activity;

	CommentHandler(IGuangCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();

			break;
		case 2:
			if (activity.comments != null && activity.comments.size() != 0) {
				Toast.makeText(activity, "已经没有更多的数据了", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		}
		activity.listView.onRefreshComplete();
		super.handleMessage(msg);
	}
	
	

}
