/*
 * Screen for entering a new mobile number. onCreate gives this activity to a key listener on the
 * number field and to a click listener on the change button. submitNumber checks the trimmed text
 * and, only when it passes, opens VerifyChangedMobileNumber with the number in the "mobile" extra.
 * The home button returns to TabsActivity and clears the activities above it.
 */
package com.quavenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChangeMobileNumber extends AppCompatActivity {

	EditText mobileNumberField;


	private Button changeButton;

	/**
	 * Checks the entered number (10 digits starting with 9, 8 or 7) and opens
	 * the verification screen when it is valid.
	 */
	static void submitNumber(ChangeMobileNumber activity) {
		boolean valid = false;
		EditText field = activity.mobileNumberField;
		// Checks run in order, and only the first failure is shown. Empty text gives "Enter mobile
		// number.", a trimmed length other than 10 gives "Invalid mobile number.", and so does a
		// first character other than 9, 8 or 7. For example, " 9876543210 " passes and
		// "5876543210" fails on its first character.
		if ("".equals(field.getText().toString().trim())) {
			activity.showMessage("Enter mobile number.");
		} else if (field.getText().toString().trim().length() != 10) {
			activity.showMessage("Invalid mobile number.");
		} else {
			char firstDigit = field.getText().toString().trim().charAt(0);
			if (firstDigit != '9' && firstDigit != '8' && firstDigit != '7') {
				activity.showMessage("Invalid mobile number.");
			} else {
				valid = true;
			}
		}
		if (valid) {
			// The extra takes the field text without trimming, so spaces that validation ignored
			// are passed on as typed.
			activity.startActivity(new Intent(activity, VerifyChangedMobileNumber.class)
					.putExtra("mobile", activity.mobileNumberField.getText().toString()));
		}
	}

	final void showMessage(String msg) {
		
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.change_mobile_number);
		

		// If finding the views or attaching the listeners throws, the error is only printed and
		// the screen stays up without those listeners.
		try {
			mobileNumberField = (EditText) findViewById(R.id.new_mobile_no);
			
			mobileNumberField
					.setOnKeyListener(new ChangeMobileKeyListener(this));
			
			changeButton = (Button) findViewById(R.id.change_mobile);
			changeButton.setOnClickListener(new ChangeMobileSubmitClickListener(this));
			


		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			final Intent intent = new Intent(this, TabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			
		}
		return super.onOptionsItemSelected(item);
	}

}
