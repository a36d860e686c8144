/*
 * No-title window that shows the new mobile number from the "mobile" extra, read-only. Edit closes
 * through VerifyChangedCloseListener, and confirm goes to ChangeMobileClickListener. onCreate
 * caches the session's email and password for those listeners. The helpers start OtpPollTask and
 * attach the verify and resend listeners. They use verifyButton, resendView and codeField, which
 * nothing in this class assigns, so these must be set before the helpers run.
 */
package com.quavenia;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import java.util.HashMap;

public class VerifyChangedMobileNumber extends Activity{

	String email;
	String password;
	Button verifyButton;
	boolean processing;
	EditText codeField;
	ProgressBar progressBar;
	TextView resendView;
	String verificationSentId;
	long startTime;
	Button confirmButton;
	
	final void showMessage(String msg) {
		Toast.makeText(VerifyChangedMobileNumber.this, msg, Toast.LENGTH_LONG).show();
	}

	void attachCodeSentMessage() {
		new OtpPollTask(this).execute();
	}

	void setupVerifyButton() {
		verifyButton.setOnClickListener(new VerifyChangeClickListener(this));
	}

	void setupResendButton() {
		resendView.setOnClickListener(new ResendChangeCodeClickListener(this));
	}

	/**
	 * Checks the network first, then that the code is not blank. Returns true only when both pass,
	 * showing one toast for the first check that fails.
	 */
	boolean validateCode() {
		if (!QuaveniaUtils.isNetworkAvailable(this)) {
			showMessage(getString(R.string.no_internet));
		} else if ("".equals(codeField.getText().toString().trim())) {
			showMessage(getString(R.string.v_code_error_msg));
		} else {
			return true;
		}
		return false;
	}
	
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Must come before setContentView. Everything in onCreate is inside one try, so a
			// failure is only logged and the screen is left partly built.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.verify_changed_mobile_number);

		// session manager
		SessionManager session = new SessionManager(this);
		// The login check runs before the user details are read.
		session.checkLogin();

		HashMap<String, String> userDetails = session.getUserDetails();

		email = userDetails.get("email");
		password = userDetails.get("pwd");

		EditText cnfMobile = (EditText) findViewById(R.id.cnf_mobile);
		cnfMobile.setFocusable(false);
		cnfMobile.setFocusableInTouchMode(false);
		cnfMobile.setText(this.getIntent().getStringExtra("mobile"));

		Button editMobile = (Button) findViewById(R.id.edit);
		confirmButton = (Button) findViewById(R.id.confirm);
		editMobile.setOnClickListener(new VerifyChangedCloseListener(this));
		confirmButton.setOnClickListener(new ChangeMobileClickListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are never consumed here
		return false;
	}
}
