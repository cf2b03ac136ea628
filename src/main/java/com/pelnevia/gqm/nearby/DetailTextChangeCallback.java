/*
 * Shows new comment-count text on the detail activity's commentCountView, then forwards the same
 * text to the static shareCallback when one is set.
 */
package com.pelnevia.gqm.nearby;

import com.pelnevia.gqm.share.ShareCountCallback;

class DetailTextChangeCallback implements ShareCountCallback {
	final IGuangDetailActivity activity;
	
	DetailTextChangeCallback(IGuangDetailActivity iGuangDetailActivity) {
		activity =iGuangDetailActivity;
	}

	@Override
	public void onCountChanged(String text) {
		activity.commentCountView.setText(text);
		
		if (IGuangDetailActivity.shareCallback != null) {
			IGuangDetailActivity.shareCallback.onCountChanged(text);
		}
	}
}
