/*
 * Serves the intro pages held in the owning IntroduceActivity's pageViews list to a ViewPager.
 * Each page is added to the container when it is needed and removed when it is dropped, and the
 * page view itself is the key the pager gets back.
 */
package com.pelnevia.gqm.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class IntroPagerAdapter extends PagerAdapter {

	final IntroduceActivity activity;

	IntroPagerAdapter(IntroduceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// The position is folded into the list range. For example, position 5 with 3 views maps to
		// view 2.
		position = position % this.activity.pageViews.size();
		((ViewGroup) view).addView(this.activity.pageViews.get(position));
		return this.activity.pageViews.get(position);
	}

	@Override
	public void destroyItem(View view, int position,	Object object) {
		position = position % this.activity.pageViews.size();
		((ViewPager) view).removeView(this.activity.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This identity test works because instantiateItem returns the page view itself as its key
		// object.
		return arg0 == arg1;
	}
}
