/*
 * When the reply action reports back, empties and hides the given reply layout if it has children.
 * The string passed in is ignored, and an empty layout is left as it is.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevia.gqm.callback.CountCallback;

class ReplyDoneCallback implements CountCallback {
	final ReplyClickListener owner;

	private final LinearLayout layout;
	
	ReplyDoneCallback(ReplyClickListener replyClickListener, LinearLayout layout) {
		owner = replyClickListener;
		this.layout = layout;
	}

	@Override
	public void accept(String t) {
		if (layout.getChildCount() > 0) {
			layout.removeAllViews();
			layout.setVisibility(View.GONE);
		}
		
	}

}
