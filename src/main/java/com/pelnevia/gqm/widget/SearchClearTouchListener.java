/*
 * Clears a ClearableEditTextForSearch when a touch is released over its right drawable area, then
 * calls onTextCleared and the optional clear listener.
 */
package com.pelnevia.gqm.widget;

import android.view.MotionEvent;
import android.view.View;

class SearchClearTouchListener implements View.OnTouchListener {
	final ClearableEditTextForSearch searchEditText;

	SearchClearTouchListener(ClearableEditTextForSearch editText) {
		searchEditText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ClearableEditTextForSearch et = this.searchEditText;
		if (et.getCompoundDrawables()[2] == null)
			return false;
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		// With width 300, right padding 10 and a drawable 24 wide, a release at any x above 266
		// clears the text.
		if (event.getX() > et.getWidth() - et.getPaddingRight()
				- this.searchEditText.clearDrawable.getIntrinsicWidth()) {
			et.setText("");
			this.searchEditText.onTextCleared();
			if (this.searchEditText.clearListener != null)
				this.searchEditText.clearListener.onFinish();
		}
		// Never consumes the touch, so the field still gets it.
		return false;
	}
}
