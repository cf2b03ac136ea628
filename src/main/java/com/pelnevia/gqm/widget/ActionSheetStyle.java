/*
 * Holds the colors, sizes and button backgrounds for ActionSheetDialog, starting from fixed
 * defaults that loadStyle may override from the theme. The four position backgrounds start as one
 * shared gray drawable, and getMiddleBackground may swap the middle one on each call.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.pelnevia.gqm.R;

class ActionSheetStyle {
	Drawable containerBackground, cancelButtonBackground, topBackground, middleBackground, bottomBackground, singleBackground;
	int cancelTextColor, itemTextColor, containerPadding, itemMargin, cancelMarginTop;
	float textSize;
	final ActionSheetDialog owner;
	private Context context;
	
	public ActionSheetStyle(ActionSheetDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
		this.containerBackground = new ColorDrawable(Color.TRANSPARENT);
		this.cancelButtonBackground = new ColorDrawable(Color.RED);
		ColorDrawable grayBackground = new ColorDrawable(Color.GRAY);
		this.topBackground = grayBackground;
		this.middleBackground = grayBackground;
		this.bottomBackground = grayBackground;
		this.singleBackground = grayBackground;
		this.cancelTextColor = Color.WHITE;
		this.itemTextColor = Color.BLACK;
		// dpToPx truncates: at density 1.5, 20 dp gives 30 px and 2 dp gives 3 px, and at density
		// 2.75, 2 dp gives 5 px.
		this.containerPadding = dpToPx(20);
		this.itemMargin = dpToPx(2);
		this.cancelMarginTop = dpToPx(10);
		this.textSize = dpToPx(16);
	}
	
	/**
	 * dp转px
	 */
	private int dpToPx(int dp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Reading it again gives each middle button its own StateListDrawable instead of one shared
	 * instance; other drawable types are returned unchanged.
	 */
	public Drawable getMiddleBackground() {
		// 若为StateListDrawable，每次调用都重新读取一次Drawable实例
		if (middleBackground instanceof StateListDrawable) {
			TypedArray a = context.getTheme().obtainStyledAttributes(null,
					R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
			middleBackground = a.getDrawable(R.styleable.ActionSheet_groupBtn_middle_background);
			a.recycle();
		}
		return middleBackground;
	}

}
