package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class FansListHandler extends Handler {

	final MyFensiListActivity activity;

	FansListHandler(MyFensiListActivity activity) {
		this.activity = activity;
	}

	/**
	 * what 1 redraws the list. what 2 shows the toast only when fans is non-empty. Both end with
	 * listView.onRefreshComplete().
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			if (activity.fans != null
					&& activity.fans.size() != 0)
				Utils.showToast(activity,
						"没有更多的粉丝数据了");
		}
		activity.listView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
