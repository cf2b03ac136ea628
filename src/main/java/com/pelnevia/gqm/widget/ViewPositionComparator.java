/*
 * Orders pager children so that non-decor views come before decor views, and views of the same
 * kind by ascending childIndex. Each view must carry ChildViewPager.LayoutParams.
 */
package com.pelnevia.gqm.widget;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {
	public int compareViews(View lhs, View rhs) {
		final ChildViewPager.LayoutParams llp = (ChildViewPager.LayoutParams) lhs.getLayoutParams();
		final ChildViewPager.LayoutParams rlp = (ChildViewPager.LayoutParams) rhs.getLayoutParams();
		if (llp.isDecor != rlp.isDecor) {
			return llp.isDecor ? 1 : -1;
		}
		return llp.childIndex - rlp.childIndex;
	}

	@Override
	public int compare(View view1, View view2) {
		return compareViews(view1, view2);
	}
}
