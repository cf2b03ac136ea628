/*
 * When the task completes, calls onFinish on the static IGuangDetailActivity.commentCallback if it
 * is set. The activity reference is kept but not used here.
 */
package com.pelnevia.gqm.nearby;

import com.pelnevia.gqm.callback.LoginCallback;

class DetailTaskCallback implements LoginCallback {
	final IGuangDetailActivity activity;
	
	DetailTaskCallback(IGuangDetailActivity iGuangDetailActivity) {
		activity =iGuangDetailActivity;
	}

	@Override
	public void onComplete() {
		if (IGuangDetailActivity.commentCallback != null) {
			IGuangDetailActivity.commentCallback.onFinish();
		}
		
	}
}
