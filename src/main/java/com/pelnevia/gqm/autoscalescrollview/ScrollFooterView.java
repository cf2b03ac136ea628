package com.pelnevia.gqm.autoscalescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.Utils;

public class ScrollFooterView extends RelativeLayout {

	private static Context appContext;

	public ScrollFooterView(Context paramContext) {
		super(paramContext);
		appContext = paramContext;
	}

	public ScrollFooterView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		appContext = paramContext;
	}

	public static ScrollFooterView inflate(Context paramContext) {
		appContext = paramContext;
		return (ScrollFooterView)ViewInflater.inflate2(paramContext, R.layout.market_select_scroll_footer_view);
	}

	public View getView() {
		return null;
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		setMeasuredDimension(getMeasuredWidth(), Utils.getScreenHeight(appContext) - Utils.dipToPx(appContext, 69) - Utils.getNavigationBarHeight(appContext));
	}
}
