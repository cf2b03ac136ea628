package com.pelnevia.gqm.share;

import com.pelnevia.gqm.R;

/**
 * Runs once login has finished: opens the image source sheet the same way a logged-in tap on the
 * add button does.
 */
class ShareDelayedRunnable implements Runnable {
	final ShareDelayedTask task;

	ShareDelayedRunnable(ShareDelayedTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.share.getActivity().setTheme(R.style.ActionSheetStyle);
		task.share.showImageSourceDialog();
	}
}
