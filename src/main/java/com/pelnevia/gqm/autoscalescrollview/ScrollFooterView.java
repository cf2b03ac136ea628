/*
 * Footer view that measures its height as the screen height minus 69dp and the navigation bar
 * height. The context for that is a static field that each constructor and inflate call
 * overwrites, so all instances use the latest one.
 */
package com.pelnevia.gqm.autoscalescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.Utils;

public class ScrollFooterView extends RelativeLayout {

	private static Context appContext;

	public ScrollFooterView(Context context) {
		super(context);
		appContext = context;
	}

	public ScrollFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context;
	}

	public static ScrollFooterView inflate(Context context) {
		appContext = context;
		return (ScrollFooterView)ViewInflater.inflate(context, R.layout.market_select_scroll_footer_view);
	}

	public View getView() {
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first so getMeasuredWidth holds the width from the spec before the height is
		// replaced.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), Utils.getScreenHeight(appContext) - Utils.dipToPx(appContext, 69) - Utils.getNavigationBarHeight(appContext));
	}
}
