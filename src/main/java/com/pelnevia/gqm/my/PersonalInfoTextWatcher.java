/*
 * Watches the about-me edit box. Every change recolors its text with the third text color. After
 * each change, the clear icon is shown only while the activity is in editing mode and the text is
 * not empty; otherwise it is set to GONE, so it takes no space.
 */
package com.pelnevia.gqm.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelnevia.gqm.R;

class PersonalInfoTextWatcher implements TextWatcher {
	final com.pelnevia.gqm.my.PersonalInfoActivity activity;

	PersonalInfoTextWatcher(com.pelnevia.gqm.my.PersonalInfoActivity personalInfoActivity){
		this.activity = personalInfoActivity;
	}

           @Override
	public void afterTextChanged(Editable s) {
		if (activity.isEditing && s.length() > 0) {
			activity.clearAboutIcon.setVisibility(View.VISIBLE);
		} else {
			activity.clearAboutIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

           @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.aboutEdit.setTextColor(activity.getResources().getColor(
				R.color.third_text_color));
	}
}
