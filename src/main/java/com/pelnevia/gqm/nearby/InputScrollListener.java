/*
 * Leaves reply mode on the comment list activity when the watched view grows taller or becomes
 * enabled. It clears the input and resets the hint to the default. Outside reply mode, both events
 * change nothing.
 */
package com.pelnevia.gqm.nearby;

import com.pelnevia.gqm.widget.ViewStateListener;

class InputScrollListener implements ViewStateListener {
	final IGuangCommentListActivity activity;

	InputScrollListener(IGuangCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRectChanged(int width, int height, int oldw, int oldh) {
		// 高度变大时退出回复状态并恢复默认提示
		if (height > oldh) {
			if (activity.replyMode) {
				activity.replyMode = false;
				activity.commentInput.setText("");
				activity.commentInput.setHint("我来说两句");
			}
		}
	}

	@Override
	public void onEnabledChanged(boolean status) {
		if (status) {
			if (activity.replyMode) {
				activity.replyMode = false;
				activity.commentInput.setText("");
				activity.commentInput.setHint("我来说两句");
			}
		}
	}

}
