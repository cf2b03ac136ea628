package com.pelnevia.gqm.widget;

/**
 * 
 * 修饰ViewPager
 * 
 */
interface ViewPagerDecor {
}
