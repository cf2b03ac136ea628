/*
 * Vertical track view. It draws a line bitmap stretched to the full view height and centred
 * horizontally, then a thumb bitmap centred horizontally at the public thumbY offset. thumbY
 * starts centred on the view height and, being public, can be changed from outside before a
 * redraw.
 */
package com.pelnevia.gqm.gqmap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevia.gqm.R;

public class VerticalView extends View {

	public int thumbY;

	public Bitmap topBitmap;
	public Bitmap thumbBitmap;

	public VerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		topBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.line);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_zoom_03);
		// getHeight() is still 0 in the constructor, so this starts at minus half the thumb height
		// until onSizeChanged runs.
		this.thumbY = (this.getHeight() - thumbBitmap.getHeight()) / 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first sizing, when the old height is 0, recentres the thumb; later size changes
		// keep the current thumbY.
		if (oldh == 0) {
			this.thumbY = (h - thumbBitmap.getHeight()) / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int bw = topBitmap.getWidth();
		canvas.drawBitmap(topBitmap, null, new Rect((getWidth() - bw) / 2, 0,
				(getWidth() + bw) / 2, getHeight()), null);

		int tw = thumbBitmap.getWidth();
		canvas.drawBitmap(thumbBitmap, (getWidth() - tw) / 2, thumbY, null);
	}

}
