/*
 * Reports a ChildViewPager to accessibility services under that class name and exposes stepping
 * between pages as accessibility actions. Node info and action handling check the same limits on
 * adapter and currentItem, so an action is offered exactly when performing it can move the pager.
 */
package com.pelnevia.gqm.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class ChildViewPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final ChildViewPager viewPager;
		
	ChildViewPagerAccessibilityDelegate(ChildViewPager pager) {
		viewPager = pager;
	}
		
	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ChildViewPager.class.getName());
	}
		
	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ChildViewPager.class.getName());
		// With no adapter or a single page, the pager is not scrollable.
		info.setScrollable(viewPager.adapter != null && viewPager.adapter.getCount() > 1);
		// Forward needs a next page: with 3 pages, items 0 and 1 qualify and item 2 does not.
		if (viewPager.adapter != null && viewPager.currentItem >= 0&& viewPager.currentItem < viewPager.adapter.getCount() - 1) {
			// scroll forward
			info.addAction(4096);
		}
		// Backward needs an earlier page: with 3 pages, items 1 and 2 qualify.
		if (viewPager.adapter != null && viewPager.currentItem > 0 && viewPager.currentItem < viewPager.adapter.getCount()) {
			// scroll backward
			info.addAction(8192);
		}
	}
		
	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// Actions the base delegate handles take precedence.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
		case 4096:
			if (viewPager.adapter != null && viewPager.currentItem >= 0&& viewPager.currentItem < viewPager.adapter.getCount() - 1) {
				viewPager.setCurrentItem(viewPager.currentItem + 1);
				return true;
			} else {
				return false;
			}
		case 8192:
			if (viewPager.adapter != null && viewPager.currentItem > 0 && viewPager.currentItem < viewPager.adapter.getCount()) {
				viewPager.setCurrentItem(viewPager.currentItem - 1);
				return true;
			} else {
				return false;
			}
		}
		// Any other action id is declined.
		return false;
	}
}
