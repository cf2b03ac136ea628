package com.pelnevia.gqm.my;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class FavoriteListHandler extends Handler {

	final MyFavoriteActivity activity;

	FavoriteListHandler(MyFavoriteActivity activity) {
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
						"没有更多的喜欢数据了");
		}
		activity.gridView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
