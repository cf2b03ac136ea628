/*
 * Passes each focus change of a ClearableEditTextForSearch to its handleFocusChange, whichever
 * view and focus state are reported.
 */
package com.pelnevia.gqm.widget;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	final ClearableEditTextForSearch searchEditText;

	SearchFocusListener(ClearableEditTextForSearch searchEditText) {
		this.searchEditText = searchEditText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		searchEditText.handleFocusChange();
	}

}
