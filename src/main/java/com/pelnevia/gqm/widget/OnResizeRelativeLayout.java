package com.pelnevia.gqm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its ViewStateListener when its size changes (for example when the
 * soft keyboard opens or closes) and when it is enabled or disabled. Sizes arrive as new width,
 * new height, old width, old height.
 */
public class OnResizeRelativeLayout extends RelativeLayout {
	private ViewStateListener resizeListener;

	public OnResizeRelativeLayout(Context context) {
		super(context);
	}

	public OnResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnResizeListener(ViewStateListener listener) {
		resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onRectChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (resizeListener != null) {
			resizeListener.onEnabledChanged(enabled);
		}
	}
}
