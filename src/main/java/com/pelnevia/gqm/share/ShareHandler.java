/*
 * Handles messages posted to the share screen: what 1 redraws the list, what 2 shows a fixed
 * toast, and any message ends the pull-to-refresh state.
 */
package com.pelnevia.gqm.share;

import android.os.Handler;
import android.os.Message;

import com.pelnevia.gqm.util.Utils;

class ShareHandler extends Handler {
	final FragmentShare share;

	ShareHandler(FragmentShare share) {
		this.share = share;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			share.adapter.notifyDataSetChanged();
			break;
		case 2:
			// The toast appears only when some products are already shown; with none loaded
			// nothing is shown.
			if (share.products == null || share.products.size() == 0) {
			} else {
				Utils.showToast(share.context, "没有更多的分享了");
			}
			break;
		default:
			break;
		}
		// onRefreshComplete() runs after every message, whether or not its what is known.
		share.listView.onRefreshComplete();
		super.handleMessage(msg);
	}
}
