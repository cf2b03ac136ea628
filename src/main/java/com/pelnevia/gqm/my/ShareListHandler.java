package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class ShareListHandler extends Handler {

	final MyShareActivity activity;

	ShareListHandler(MyShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * what 1 redraws the grid. what 2 shows the toast only when products is non-empty. Both end
	 * with gridView.onRefreshComplete().
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			if (activity.products != null
					&& activity.products.size() != 0)
				Utils.showToast(activity,
						"没有更多的分享数据了");
		}
		activity.gridView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
