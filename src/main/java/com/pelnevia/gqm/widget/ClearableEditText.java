package com.pelnevia.gqm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;

/**
 * A text field with a clear icon at its right end, shown while the field has focus and text. A tap
 * on the icon empties the field and tells clearListener. The icon is the layout's right drawable,
 * or a plain round mark when the layout gives none.
 */
public class ClearableEditText extends EditText {
	Drawable clearDrawable;
	RefreshListener clearListener;

	public ClearableEditText(Context context) {
		this(context, null);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.widget_clear);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setOnTouchListener(new ClearableTouchListener(this));
		setOnFocusChangeListener(new ClearableFocusListener(this));
		handleFocusChange();
	}

	public void setRefreshListener(RefreshListener listener) {
		clearListener = listener;
	}

	/**
	 * Shows the clear icon only while the field has focus and holds text.
	 */
	void handleFocusChange() {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], hasFocus() && length() > 0 ? clearDrawable
				: null, drawables[3]);
	}

	void onTextCleared() {
		handleFocusChange();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also runs from the super constructor, before the icon is set up.
		if (clearDrawable != null) {
			handleFocusChange();
		}
	}
}
