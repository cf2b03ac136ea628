/*
 * Receives a view's enabled changes and its new left, top, right and bottom bounds.
 */
package com.pelnevia.gqm.widget;

public interface ViewStateListener {
	void onEnabledChanged(boolean enabled);
	void onRectChanged(int l,int t,int r,int b);
}
