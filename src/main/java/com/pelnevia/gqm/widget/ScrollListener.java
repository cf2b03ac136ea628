/*
 * Receives a scroll view's new and previous scroll offsets on each change.
 */
package com.pelnevia.gqm.widget;

import android.widget.ScrollView;

public interface ScrollListener {

	public void onScrollChanged(ScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
