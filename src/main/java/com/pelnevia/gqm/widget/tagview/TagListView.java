/*
 * setTags builds one TagView per item, and all of them share one click handler. onMeasure and
 * onLayout walk the visible children with the same wrap rule, the first to find the size and the
 * second to place each child, so the two must be changed together.
 */
package com.pelnevia.gqm.widget.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevia.gqm.R;

import java.util.List;

/**
 * A tag cloud: one TagView per item, laid out left to right and wrapped onto new rows, with
 * horizontalSpacing and verticalSpacing between tags.
 */
public class TagListView extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * Package visible so TagClickHandler can read it; null means taps are ignored.
	 */
	TagViewListener listener;
	private final TagClickHandler clickHandler = new TagClickHandler(this);

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int defaultSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagListView);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.TagListView_horizontalSpacing, defaultSpacing);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.TagListView_verticalSpacing, defaultSpacing);
		a.recycle();
	}

	public void setOnTagClickListener(TagViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the shown tags with one view for each item, in list order.
	 */
	public void setTags(List<TagItem> tags) {
		removeAllViews();
		for (TagItem item : tags) {
			TagView tag = new TagView(getContext());
			tag.setItem(item);
			tag.setOnClickListener(clickHandler);
			addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit nothing wraps, and all tags stay on one row.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A tag wraps only when the row already holds one, so a tag wider than the row gets a
			// row of its own instead of an empty row before it. With 200 px to the right edge, no
			// padding and 8 px spacing, tags of 120 and 90 px wrap: 128 + 90 = 218.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			widest = Math.max(widest, x);
			// Spacing is added after the widest edge is taken, so trailing spacing never widens
			// the view.
			x += horizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		// The height covers every finished row plus the last row, which was never added to y.
		setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually given, which may differ from the one measured against.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + horizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
