package com.pelnevia.gqm.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The name field's twin of PersonalInfoTextWatcher: shows the name's clear icon while editing a
 * non-empty name.
 */
class NameTextWatcher implements TextWatcher {
	final PersonalInfoActivity activity;

	NameTextWatcher(PersonalInfoActivity personalInfoActivity) {
		this.activity = personalInfoActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.isEditing && s.length() > 0) {
			activity.clearNameIcon.setVisibility(View.VISIBLE);
		} else {
			activity.clearNameIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
