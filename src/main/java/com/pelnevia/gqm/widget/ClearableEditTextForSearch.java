package com.pelnevia.gqm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clearable field of the search screen; its clear tap and focus changes go through the
 * search listeners.
 */
public class ClearableEditTextForSearch extends ClearableEditText {

	public ClearableEditTextForSearch(Context context) {
		this(context, null);
	}

	public ClearableEditTextForSearch(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearableEditTextForSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(new SearchClearTouchListener(this));
		setOnFocusChangeListener(new SearchFocusListener(this));
	}
}
