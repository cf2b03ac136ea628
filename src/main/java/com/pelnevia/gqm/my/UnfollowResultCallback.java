/*
 * Handles the server reply to an unfollow request from a fan row. A null result or a nonzero code
 * shows a failure toast, using the server's message when it is non-empty. Code 0 clears the mutual
 * flag, notifies removeCallback and swaps the row's buttons.
 */
package com.pelnevia.gqm.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.util.Utils;

class UnfollowResultCallback implements ResultCallback {
	private final TextView unfollowView;
	private final TextView followView;
	final FansUnfollowClickListener listener;
	private final Attention attention;
	
	UnfollowResultCallback(FansUnfollowClickListener listener, TextView followView, Attention attention, TextView unfollowView) {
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
					"取消关注失败");
		} else if (res.getCode() == 0) {
			Utils.showToast(listener.adapter.context,
					"取消关注成功");
			followView.setVisibility(View.VISIBLE);
			// The entry is marked non-mutual before removeCallback runs, so the callback runs
			// after the model has changed.
			attention.setMutualStatus(false);
			if (listener.adapter.removeCallback != null) {
				listener.adapter.removeCallback.onFinish();
			}

			// After this, only followView is visible for this row.
			unfollowView.setVisibility(View.GONE);
			followView.setVisibility(View.VISIBLE);
		} else {
			String msg = res.getMessage();
			if (TextUtils.isEmpty(msg))
				Utils.showToast(listener.adapter.context,
						"取消关注失败");
			else
				Utils.showToast(listener.adapter.context,
						msg);
		}
	}
}
