/*
 * Handles the server reply to a follow request from a fan row. A null result or a nonzero code
 * shows a failure toast, using the server's message when it is non-empty. Code 0 marks the entry
 * mutual and swaps the row's buttons.
 */
package com.pelnevia.gqm.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.util.Utils;

class FollowResultCallback implements ResultCallback {
	private final TextView followView;
	final FansFollowClickListener listener;
	private final Attention attention;
	private final TextView unfollowView;
	
	FollowResultCallback(FansFollowClickListener listener, TextView followView, Attention attention, TextView unfollowView) {
		this.listener = listener;
		this.followView = followView;
		this.attention = attention;
		this.unfollowView = unfollowView;
	}

	@Override
	public void onResult(Object result, int mark) {
		NetResult res = (NetResult) result;
		if (res == null) {
			Utils.showToast(listener.adapter.context,
					"关注失败");
		} else if (res.getCode() == 0) {
			Utils.showToast(listener.adapter.context,
					"关注成功");
			followView.setVisibility(View.VISIBLE);
			// The adapter's removeCallback is told of the change before the entry is marked
			// mutual; a null callback is skipped.
			if (listener.adapter.removeCallback != null) {
				listener.adapter.removeCallback.onFinish();
			}
			attention.setMutualStatus(true);

			// After these two calls only followView is visible for this row.
			unfollowView.setVisibility(View.GONE);
			followView.setVisibility(View.VISIBLE);
		} else {
			String msg = res.getMessage();
			if (TextUtils.isEmpty(msg))
				Utils.showToast(listener.adapter.context,
						"关注失败");
			else
				Utils.showToast(listener.adapter.context,
						msg);
		}
	}
}
