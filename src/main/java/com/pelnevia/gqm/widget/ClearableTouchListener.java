/*
 * Clears a ClearableEditText when a touch is released over its right compound drawable, then calls
 * onTextCleared and the optional clear listener.
 */
package com.pelnevia.gqm.widget;

import android.view.MotionEvent;
import android.view.View;

class ClearableTouchListener implements View.OnTouchListener {
	final ClearableEditText editText;

	ClearableTouchListener(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ClearableEditText et = this.editText;
		// Index 2 is the right drawable; when none is shown, there is no clear area.
		if (et.getCompoundDrawables()[2] == null)
			return false;
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		if (event.getX() > et.getWidth() - et.getPaddingRight()
				- this.editText.clearDrawable.getIntrinsicWidth()) {
			et.setText("");
			this.editText.onTextCleared();
			if (this.editText.clearListener != null)
				this.editText.clearListener.onFinish();
		}
		// The touch is never reported as consumed, so the field still handles it normally.
		return false;
	}

}
