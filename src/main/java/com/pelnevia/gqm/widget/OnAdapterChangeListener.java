/*
 * Callback that takes the old and the new ViewPagerAdapter as its two arguments.
 */
package com.pelnevia.gqm.widget;

/**
 * 
 * 适配器更换监听器
 * 
 */
interface OnAdapterChangeListener {
	public void onAdapterChanged(ViewPagerAdapter oldAdapter,
			ViewPagerAdapter newAdapter);
}
