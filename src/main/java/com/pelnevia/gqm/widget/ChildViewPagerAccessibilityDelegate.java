package com.pelnevia.gqm.widget;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Reports the pager's class and its scroll ability. Each scroll action is offered only when that
 * move is possible, and performing it rechecks the same bounds.
 */
class ChildViewPagerAccessibilityDelegate extends a {
	final ChildViewPager viewPager;
		
	ChildViewPagerAccessibilityDelegate(ChildViewPager pager) {
		viewPager = pager;
	}
		
	@Override
	public void d(View host, AccessibilityEvent event) {
		super.d(host, event);
		event.setClassName(ChildViewPager.class.getName());
	}
		
	@Override
	public void a(View host, n info) {
		super.a(host, info);
		info.a(ChildViewPager.class.getName());
		// Counts as scrollable only with more than one page.
		info.a(viewPager.adapter != null && viewPager.adapter.getCount() > 1);
		// Forward is possible unless on the last page. With 3 pages, forward is allowed from pages
		// 0 and 1.
		if (viewPager.adapter != null && viewPager.currentItem >= 0&& viewPager.currentItem < viewPager.adapter.getCount() - 1) {
			// scroll forward
			info.a(4096);
		}
		// Backward is possible from any page after the first.
		if (viewPager.adapter != null && viewPager.currentItem > 0 && viewPager.currentItem < viewPager.adapter.getCount()) {
			// scroll backward
			info.a(8192);
		}
	}
		
	@Override
	public boolean a(View host, int action, Bundle args) {
		if (super.a(host, action, args)) {
			return true;
		}
		switch (action) {
		case 4096:
			// Same bounds as advertised. Returning false reports the action as not handled.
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
		return false;
	}
}
