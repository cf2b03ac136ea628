/*
 * Touch moves at the list's top resize the header image through its layout params. A lift or
 * cancel starts a 200 ms animation back to the rest height, and this view is that animation's
 * update listener. Nothing zooms until setmHeaderImage has supplied the image.
 */
package com.pelnevia.gqm.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list whose first header, the header container, zooms its header image when the list is pulled
 * down at its top: the image grows by half the pull, up to twice its height, and springs back on
 * release.
 */
public class PullToZoomListView extends ListView implements ValueAnimator.AnimatorUpdateListener {
	private FrameLayout mHeaderContainer;
	private ImageView mHeaderImage;
	/** Height of the header image at rest, read at the first pull. */
	private int restHeight;
	/**
	 * Below zero when no gesture is in progress; the first move then takes its own position as the
	 * start.
	 */
	private float lastY = -1;
	private ValueAnimator springBack;

	public PullToZoomListView(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderContainer = new FrameLayout(context);
		addHeaderView(mHeaderContainer);
	}

	public FrameLayout getmHeaderContainer() {
		return mHeaderContainer;
	}

	public void setmHeaderImage(ImageView headerImage) {
		mHeaderImage = headerImage;
		mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderImage != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// A new touch stops a running spring-back, so the pull continues from the height
				// the image has now.
				if (springBack != null) {
					springBack.cancel();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY < 0) {
					lastY = ev.getY();
				}
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// Read lazily because the image has no height before layout; while it stays 0, no
				// pull is handled.
				if (restHeight == 0) {
					restHeight = mHeaderImage.getHeight();
				}
				int height = mHeaderImage.getHeight();
				boolean atTop = getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0;
				if (restHeight > 0 && atTop && (dy > 0 || height > restHeight)) {
					setImageHeight(Math.max(restHeight, Math.min(restHeight * 2, height + (int) (dy / 2))));
					// The odd part of dy is handed back to the next move: dy 7 grows the image by
					// 3 and moves lastY back by 1, so no pixel of the pull is lost.
					lastY -= dy - 2 * (int) (dy / 2);
					// Consuming the move keeps the list from scrolling while the image grows or
					// shrinks.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (restHeight > 0 && mHeaderImage.getHeight() > restHeight) {
					springBack = ValueAnimator.ofInt(mHeaderImage.getHeight(), restHeight);
					springBack.setDuration(200);
					springBack.addUpdateListener(this);
					springBack.start();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setImageHeight((Integer) animation.getAnimatedValue());
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
		params.height = height;
		mHeaderImage.setLayoutParams(params);
	}
}
