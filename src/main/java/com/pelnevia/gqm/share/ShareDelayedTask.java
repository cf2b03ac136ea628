/*
 * After login completes, schedules ShareDelayedRunnable on the avatar view's UI thread, 500 ms
 * later.
 */
package com.pelnevia.gqm.share;

import com.pelnevia.gqm.callback.LoginCallback;

class ShareDelayedTask implements LoginCallback {
	final FragmentShare share;

	ShareDelayedTask(FragmentShare share) {
		this.share = share;
	}

	@Override
	public void onComplete() {
		share.avatarView.postDelayed(new ShareDelayedRunnable(this), 500);
	}
}
