/*
 * Single-method callback that gets a page view and a float position.
 */
package com.pelnevia.gqm.widget;

import android.view.View;

/**
 * 
 * 页面转换
 * 
 */
public interface PageTransformer {
	void transformPage(View page, float position);
}
