/*
 * Carries out onResult's outcome on the thread that built the popup. A message of 1 refreshes the
 * adapter. A message of 2 empties and hides the list when no shops are held, and otherwise shows a
 * toast.
 */
package com.pelnevia.gqm.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevia.gqm.util.Utils;

class ShopSearchHandler extends Handler {
	final ShopSearchPopup owner;
		
	ShopSearchHandler(ShopSearchPopup owner) {
		this.owner = owner;
	}
		
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.adapter.notifyDataSetChanged();
			break;
		case 2:
			if(owner.shops == null || owner.shops.size() == 0) {
				owner.shops.clear();
				owner.adapter.notifyDataSetChanged();
				owner.listView.setVisibility(View.GONE);
			} else {
				Utils.showToast(owner.context, "没有更多的数据了");
			}
			break;
		}
		// Every message, whatever its code, ends the pull-to-refresh indicator.
		owner.listView.onRefreshComplete();
		super.handleMessage(msg);
	}

}
