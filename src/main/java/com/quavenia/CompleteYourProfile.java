/*
 * Form for completing a user profile with a name, a date of birth chosen in a dialog, and gender,
 * city and income spinners. onCreate loads the session email and password, builds the views and
 * sets up the date dialog. onClick shows that dialog for the date field. For the update button it
 * runs validate and, if that passes, turns the city and income labels into codes through CityCodes
 * and IncomeRanges. It then builds a profile id with QuaveniaUtils.getCompleteProfileId and sends
 * it with the credentials through ApiService.portService.completeProfile, giving the response to
 * CreditCallback.
 */
package com.quavenia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.quavenia.util.CityCodes;
import com.quavenia.util.IncomeRanges;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CompleteYourProfile extends AppCompatActivity implements View.OnClickListener {

	private EditText nameField;
	EditText dobField;

	private Spinner genderSpinner;
	private Spinner citySpinner;
	private Spinner incomeSpinner;
	private Button updateButton;

	/**
	 * Set in onCreate from the session and sent with every update request.
	 */
	private String email;
	private String password;

	private DatePickerDialog datePickerDialog;
	SimpleDateFormat dateFormat;

	private DatePicker datePicker;

	private void showToast(final String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		// The date field and the update button share this listener, and the view id decides which
		// action runs.
		switch (view.getId()) {
		case R.id.reg_dob_id:
			datePickerDialog.show();

			break;
		case R.id.update_profile:
			if (validate()) {
				String strName = nameField.getText().toString().trim();
				String strGender = genderSpinner.getSelectedItem().toString()
						.trim();
				// A label missing from the map gives null here.
				String strIncome = IncomeRanges.incomeRanges.get(incomeSpinner
						.getSelectedItem().toString().trim());
				String strDob = dobField.getText().toString().trim();
				String cityId = CityCodes.cityCodes.get(citySpinner
						.getSelectedItem().toString().trim());
				// The id is built from the trimmed name, the gender label and the date text, plus
				// the city and income codes looked up again from the spinner labels.
				String profileId = QuaveniaUtils.getCompleteProfileId(nameField
						.getText().toString().trim(), genderSpinner
						.getSelectedItem().toString().trim(), dobField.getText()
						.toString().trim(), CityCodes.cityCodes
						.get(citySpinner.getSelectedItem().toString().trim()), IncomeRanges.incomeRanges
						.get(incomeSpinner.getSelectedItem().toString().trim()),
						this);

				ApiService.portService.completeProfile(email, password, profileId,
						new CreditCallback(this));
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Gets called when the activity starts.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_your_profile);
		// If any setup step throws, the steps after it are skipped and the error is only printed.
		try {
			SessionManager session = new SessionManager(this);
			session.checkLogin();
			HashMap<String, String> user = session.getUserDetails();
			email = user.get("email");
			password = user.get("pwd");

			nameField = (EditText) findViewById(R.id.reg_name_id);
			dobField = (EditText) findViewById(R.id.reg_dob_id);

			dobField.setOnClickListener(this);

			// Example of this pattern: 12 November 1988 formats as "12-Nov-88", with English month
			// names whatever the device locale.
			dateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);

			// The dialog first shows 12 November 1988. Calendar months count from zero, which is
			// why the constant is used instead of 11.
			datePickerDialog = new DatePickerDialog(this,
					new DobDateSetListener(this), 1988, Calendar.NOVEMBER, 12);

			// getDatePicker and the date limits need API 11 or later, so older devices get a
			// dialog with no limits.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

				datePicker = datePickerDialog.getDatePicker();

				// earliest selectable date of birth, latest is today
				datePicker.setMinDate(-1735710800000L);

				// The upper limit is set once, to the time the screen was created.
				datePicker.setMaxDate(new Date().getTime());
			}

			genderSpinner = (Spinner) findViewById(R.id.reg_gender_id);

			ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, getResources().getStringArray(
							R.array.gender_arrays));

			genderSpinner.setAdapter(genderAdapter);

			citySpinner = (Spinner) findViewById(R.id.reg_city_id);

			ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, getResources().getStringArray(
							R.array.city_arrays));

			citySpinner.setAdapter(cityAdapter);

			incomeSpinner = (Spinner) findViewById(R.id.income);
			ArrayAdapter<String> incomeAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, getResources().getStringArray(
							R.array.income_array_items));
			incomeSpinner.setAdapter(incomeAdapter);

			updateButton = (Button) findViewById(R.id.update_profile);
			updateButton.setOnClickListener(this);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			// Returns to TabsActivity with the activities above it cleared, then falls through to
			// the superclass handler.
			startActivity(new Intent(this, TabsActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fields are checked in order: name, gender, date of birth, city, income. The first failure
	 * shows a toast and stops, and true is returned only when every field passes. A spinner still
	 * showing its label ("Gender", "City" or "Income") counts as no choice.
	 */
	public boolean validate() {
		boolean result = false;
		
		final String name = nameField.getText().toString().trim();
		
		final int nameLength = name.length();
		if (nameLength == 0) {
			showToast("Enter Name");
			nameField.setFocusable(true);

		} else if (nameLength <= 3 || nameLength >= 21) {
			showToast("Name minimum 4 maximum 20");
			nameField.setFocusable(true);

		} else {
			final String gender = genderSpinner.getSelectedItem().toString()
					.trim();

			if ("Gender".equals(gender)) {
				showToast("Select Gender");
				genderSpinner.setFocusable(true);

			} else {
				final String strDob = dobField.getText().toString().trim();
				if (strDob.length() == 0) {
					showToast("Select date of birth");
					dobField.setFocusable(true);

				} else {
					final String city = citySpinner.getSelectedItem()
							.toString().trim();
					if ("City".equals(city)) {
						showToast("Select city");
						citySpinner.setFocusable(true);

					} else {
						String income = incomeSpinner.getSelectedItem()
								.toString().trim();
						if ("Income".equals(income)) {
							showToast("Select income");
							incomeSpinner.setFocusable(true);

						} else {
							result = true;
						}
					}
				}
			}
		}
		return result;

	}

}
