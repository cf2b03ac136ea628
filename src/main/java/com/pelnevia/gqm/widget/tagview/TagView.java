/*
 * Each tag view is styled in code: 8 dp side padding, half that above and below, and single-line,
 * centred, black 14 sp text.
 */
package com.pelnevia.gqm.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnevia.gqm.R;

/**
 * The view of one tag: its title on a rounded background, highlighted while the item is checked.
 */
public class TagView extends TextView {
	private TagItem item;

	public TagView(Context context) {
		super(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics());
		setPadding(padding, padding / 2, padding, padding / 2);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setBackgroundResource(R.drawable.widget_tag_bg);
	}

	public TagItem getItem() {
		return item;
	}

	public void setItem(TagItem item) {
		this.item = item;
		setText(item.getTitle());
		// The checked flag is copied once into the view's selected state; later changes to the
		// item do not show unless setItem runs again.
		setSelected(item.isChecked());
	}
}
