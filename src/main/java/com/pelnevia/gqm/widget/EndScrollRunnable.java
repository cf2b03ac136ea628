/*
 * Runnable that sets a ChildViewPager's scroll state to 0, then completes its scroll.
 */
package com.pelnevia.gqm.widget;

class EndScrollRunnable implements Runnable {
	final ChildViewPager pager;
		
	EndScrollRunnable(ChildViewPager pager) {
		this.pager = pager;
	}
		
	@Override
	public void run() {
		// idle
		pager.setScrollState(0);
		pager.completeScroll();
	}
}
