/*
 * Public callback with three methods: scroll progress, a selected position and a scroll-state
 * code.
 */
package com.pelnevia.gqm.widget;

public interface OnPageChangeListener {
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	public void onPageSelected(int position);

	void onPageScrollStateChanged(int state);
}
