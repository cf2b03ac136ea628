/*
 * Returns true for every touch, consuming all events, so the attached view gets no further touch
 * handling.
 */
package com.pelnevia.gqm.guangqi;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final SearchResultActivity activity;
	
	TouchBlockListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return true;
	}

}
