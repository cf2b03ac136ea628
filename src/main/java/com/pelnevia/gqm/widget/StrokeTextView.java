/*
 * Each draw copies this view's text and bounds into the outline view, lays it out by hand and
 * paints it before the base text, so the fill lands on top of the stroke.
 */
package com.pelnevia.gqm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text with a dark outline, readable over pictures. The outline is a second, unattached TextView
 * built from the same attributes, drawn with a stroked paint just before the text itself.
 */
public class StrokeTextView extends TextView {
	private final TextView outline;

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		outline = new TextView(context, attrs, defStyle);
		// With no background, the outline view paints only the stroked glyphs and does not cover
		// what lies behind.
		outline.setBackground(null);
		outline.setTextColor(Color.BLACK);
		Paint paint = outline.getPaint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics()));
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		outline.setLayoutParams(params);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!getText().equals(outline.getText())) {
			outline.setText(getText());
		}
		// The outline has no parent, so no layout pass reaches it; it is measured and placed at
		// exactly this view's size on every draw.
		outline.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		outline.layout(0, 0, getWidth(), getHeight());
		outline.draw(canvas);
		super.onDraw(canvas);
	}
}
