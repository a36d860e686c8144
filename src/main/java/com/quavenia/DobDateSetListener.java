/*
 * Connects the date picker's callback to CompleteYourProfile's dobField and dateFormat, reading
 * them directly as package-visible fields.
 */
package com.quavenia;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Writes the date picked in CompleteYourProfile's birth-date dialog into its field.
 */
final class DobDateSetListener implements DatePickerDialog.OnDateSetListener {
	final CompleteYourProfile activity;

	DobDateSetListener(CompleteYourProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Starts from the current moment. Only year, month and day are replaced, so the time of
		// day stays that of the tap.
		Calendar picked = Calendar.getInstance();
		// DatePicker reports a zero-based month, the same form Calendar.set takes, so the value is
		// passed on unchanged.
		picked.set(year, month, day);
		activity.dobField.setText(activity.dateFormat.format(picked.getTime()));
	}
}
