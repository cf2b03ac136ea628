/*
 * Handles the server reply to a like or unlike request for one guang. The guang's current enjoy
 * state tells which action was sent: true means it was an unlike. On code 0 it shows a toast,
 * swaps the icon, shifts the count by one and flips the stored state. Any other result shows the
 * server message, or a generic failure text when there is none.
 */
package com.pelnevia.gqm.nearby;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.util.Utils;

class EnjoyResultHandler implements ResultCallback {
	final EnjoyClickListener owner;

	private final TextView enjoyCountView;
	private final IGuang guang;

	EnjoyResultHandler(EnjoyClickListener enjoyClickListener, IGuang guang, TextView enjoyCountView) {
		owner = enjoyClickListener;
		this.guang= guang;
		this.enjoyCountView=enjoyCountView;
	}

	@Override
	public void onResult(Object result, int errCode) {
		NetResult netResult = (NetResult) result;
		// The state is read before any update, so it still names the action that was just sent.
		boolean isEnjoyed = guang.isEnjoyState();
		if (netResult == null) {
			if (isEnjoyed) {
				Utils.showToast(owner.adapter.context, "取消点赞失败");
			} else {
				Utils.showToast(owner.adapter.context, "点赞失败");
			}
		} else {
			if (netResult.getCode() == 0) {
				if (isEnjoyed) { // 表示当前已点赞
					Utils.showToast(owner.adapter.context, "取消点赞成功");
					enjoyCountView.setCompoundDrawablesWithIntrinsicBounds(owner.adapter.context.getResources().getDrawable(R.drawable.icon_thumbsup_grey), null, null, null);
					// The count string is parsed as an integer, so "5" becomes "4" here and "6" in
					// the like branch. A non-numeric count throws NumberFormatException.
					String enjoyCount = String.valueOf(Integer.valueOf(guang.getEnjoycount()) - 1);
					enjoyCountView.setText(enjoyCount);
					guang.setEnjoycount(enjoyCount);
					guang.setEnjoyState(false);
				} else {
					Utils.showToast(owner.adapter.context, "点赞成功");
					enjoyCountView.setCompoundDrawablesWithIntrinsicBounds(owner.adapter.context.getResources().getDrawable(R.drawable.icon_thumbsup_blue), null, null, null);
					String enjoyCount = String.valueOf(Integer.valueOf(guang.getEnjoycount()) + 1);
					enjoyCountView.setText(enjoyCount);
					guang.setEnjoycount(enjoyCount);
					guang.setEnjoyState(true);
				}
			} else {
				String msg = netResult.getMessage();
				// An empty server message falls back to the same generic texts as a null result.
				if (TextUtils.isEmpty(msg)) {
					if (isEnjoyed) {
						Utils.showToast(owner.adapter.context, "取消点赞失败");
					} else {
						Utils.showToast(owner.adapter.context, "点赞失败");
					}
				} else {
					Utils.showToast(owner.adapter.context, msg);
				}
			}
		}
	}

}
