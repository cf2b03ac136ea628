/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling never sees the event.
 */
package com.pelnevia.gqm.guangqi;

import android.view.MotionEvent;
import android.view.View;

class GuangqiTouchListener implements View.OnTouchListener {
	final FragmentGuangqi fragment;

	GuangqiTouchListener(FragmentGuangqi fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 捕获事件
		return true;
	}
}
