/*
 * Applies shop-load outcomes to SearchResultActivity. LOADSHOP_SUCCESS refreshes the adapter and
 * recomputes the list height, and LOADSHOP_NO_MORE_INFO shows a toast only when results already
 * exist. Every message, known or not, ends the list's refresh indicator.
 */
package com.pelnevia.gqm.guangqi;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class SearchResultHandler extends Handler{

	static final int LOADSHOP_SUCCESS = 1;
	static final int LOADSHOP_NO_MORE_INFO = 2;

	final SearchResultActivity activity;

	SearchResultHandler(SearchResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LOADSHOP_SUCCESS:
			activity.shopAdapter.notifyDataSetChanged();
			SearchResultActivity.setListViewHeight(activity.shopList);
			break;
		case LOADSHOP_NO_MORE_INFO:
			if(activity.resultShops != null && activity.resultShops.size() != 0){
				Utils.showToast(activity, "没有更多的数据了");
			}
			break;
		default:
		}
		
		activity.shopList.onRefreshComplete();
		super.handleMessage(msg);
	}
}
