/*
 * The clip shape is rebuilt whenever the size changes and applied around the base drawing in
 * onDraw, so the image is cut to a circle or a rounded rectangle.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pelnevia.gqm.R;

/**
 * An ImageView whose image is drawn inside a circle (type circle, the default) or a rectangle
 * with corners of borderRadius (type round).
 */
public class RoundImageView extends ImageView {
	/**
	 * Any other type value draws the rounded rectangle.
	 */
	private static final int TYPE_CIRCLE = 0;
	private int type;
	private float borderRadius;
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		// Without the attribute the corner radius is 10 dp, turned into pixels for this display.
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius, TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			// The circle is centred and fits the shorter side: a 200 x 100 view gets radius 50 at
			// 100, 50.
			clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(new RectF(0, 0, w, h), borderRadius, borderRadius, Path.Direction.CW);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring around the clip keeps it from applying to anything drawn on the
		// canvas afterwards.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
