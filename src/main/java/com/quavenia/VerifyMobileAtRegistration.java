/*
 * Screen that asks for the code sent to the mobile number during registration. onCreate reads vid,
 * time and mobile from the launching intent, attaches VerifySignupClickListener and
 * ResendRegCodeClickListener, and starts VerificationCodePollTask at once. validateInput checks
 * for a network and a non-empty code. Both back and the home button return to MainActivity with
 * CLEAR_TOP.
 */
package com.quavenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.util.QuaveniaUtils;

public class VerifyMobileAtRegistration extends AppCompatActivity {

	EditText verificationCodeInput;
	Button verifyButton;
	ProgressBar progressBar;
	TextView resendView;
	String verificationId;
	boolean processing;
	long requestTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_mobile_number);
		verificationCodeInput = (EditText) findViewById(R.id.verification_code);
		verifyButton = (Button) findViewById(R.id.verify);
		progressBar = (ProgressBar) findViewById(R.id.processing);
		resendView = (TextView) findViewById(R.id.resend_verification_code);
		progressBar.setVisibility(View.INVISIBLE);
		resendView.setVisibility(View.INVISIBLE);
		// A missing vid extra leaves verificationId null, and a missing time leaves requestTime at
		// 0.
		verificationId = getIntent().getStringExtra("vid");
		requestTime = getIntent().getLongExtra("time", 0);
		TextView confView = (TextView) findViewById(R.id.cnf_des);
		String msg = "Please enter verification code sent to your mobile number " + getIntent().getStringExtra("mobile");
		confView.setText(msg);
		verifyButton.setOnClickListener(new VerifySignupClickListener(this));
		// The poll task starts as soon as the views are bound, while the progress bar and the
		// resend link are still hidden.
		requestVerification();
		resendView.setOnClickListener(new ResendRegCodeClickListener(this));
	}

	/**
	 * Checks network availability and that a verification code was entered.
	 */
	static boolean validateInput(VerifyMobileAtRegistration registration) {
		boolean valid = false;
		// The checks run in order, so with no network only the network message is shown even if
		// the code is empty. Input made only of whitespace counts as empty.
		if (!QuaveniaUtils.isNetworkAvailable(registration)) {
			registration.showMessage("Internet is not available.");
		} else if ("".equals(registration.verificationCodeInput.getText().toString().trim())) {
			registration.showMessage("Please enter verification code");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity. MainActivity is then started with CLEAR_TOP,
		// so the activities above it are removed.
		super.onBackPressed();
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
		}
		// Home is not reported as consumed, so the superclass still gets the item after
		// MainActivity has been started.
		return super.onOptionsItemSelected(item);
	}
	final void requestVerification() {
		VerificationCodePollTask pollTask = new VerificationCodePollTask(this);
		pollTask.execute();
	}
	final void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
