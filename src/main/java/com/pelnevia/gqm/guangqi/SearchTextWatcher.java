package com.pelnevia.gqm.guangqi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容变化时重新搜索
 * 
 */
class SearchTextWatcher implements TextWatcher {
	final SearchResultActivity activity;

	SearchTextWatcher(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clears the results and searches again from page 1; empty text only hides the list.
		activity.restartSearch();
	}
}
