/*
 * Data set observer that sends both change and invalidation to ChildViewPager.dataSetChanged, so
 * the pager handles the two the same way.
 */
package com.pelnevia.gqm.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	final ChildViewPager pager;
		
	PagerDataObserver(ChildViewPager pager) {
		this.pager = pager;
	}
		
	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}
		
	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
