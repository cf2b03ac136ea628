/*
 * Writes the date chosen in a DatePickerDialog into the activity's birthday field as
 * year-month-day, with the month and day padded to two digits.
 */
package com.pelnevia.gqm.my;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final PersonalInfoActivity activity;

	BirthdayPickerListener(PersonalInfoActivity personalInfoActivity){
		this.activity = personalInfoActivity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String month = "";
		String day = "";
		// DatePicker months count from 0, so 1 is added before padding; for example, monthOfYear 2
		// and dayOfMonth 5 give "2024-03-05" for year 2024.
		if ((monthOfYear + 1) < 10) {
			month = "0" + (monthOfYear + 1);
		} else {
			month = String.valueOf(monthOfYear + 1);
		}

		if (dayOfMonth < 10) {
			day = "0" + dayOfMonth;
		} else {
			day = String.valueOf(dayOfMonth);
		}

		activity.birthdayText.setText(year + "-" + month + "-" + day);
	}
}
