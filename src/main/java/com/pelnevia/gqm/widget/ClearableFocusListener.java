/*
 * Forwards every focus change on a ClearableEditText to its handleFocusChange, ignoring the view
 * and focus flag.
 */
package com.pelnevia.gqm.widget;

import android.view.View;

class ClearableFocusListener implements View.OnFocusChangeListener {
	final ClearableEditText editText;

	ClearableFocusListener(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		editText.handleFocusChange();
	}

}
