/*
 * Dialog-styled activity that first asks for a mobile number and then swaps in the
 * verification-code layout. The submit button carries UpdateMobileClickListener.
 * showVerificationView rebuilds the views, attaches VerifyUpdateClickListener and
 * ResendCodeClickListener, and starts DialogVerificationCodePollTask. codeSent decides whether a
 * touch outside closes the dialog. Back and an outside close both return RESULT_OK with no data.
 */
package com.quavenia;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class VerifyMobileInRechargeDialog extends Activity {

	EditText mobileInput, codeInput;
	Button verifyButton, submitButton;
	ProgressBar progressView;
	TextView resendView;
	/**
	 * codeSent starts false, is set only by markCodeSent, and is never cleared in this class.
	 */
	boolean updating, processing, codeSent;
	Long startTime;
	String verificationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// NOT_TOUCH_MODAL passes touches outside the window on to what lies behind it.
		// WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, which onTouchEvent uses.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.verify_mobile_in_recharge_dialog);
		mobileInput = (EditText)findViewById(R.id.cnf_mobile);
		submitButton = (Button)findViewById(R.id.confirm);
		submitButton.setOnClickListener(new UpdateMobileClickListener(this));
	}

	/**
	 * Switches the dialog to the verification code screen and requests a code.
	 */
	static void showVerificationView(VerifyMobileInRechargeDialog dialog, String verificationId, String mobileNumber) {
		// Replacing the layout drops the mobile-input views. verifyButton, codeInput, progressView
		// and resendView stay null until this runs.
		dialog.setContentView(R.layout.verify_mobile_number);
		dialog.verificationId = verificationId;
		dialog.verifyButton = (Button) dialog.findViewById(R.id.verify);
		dialog.codeInput = (EditText) dialog.findViewById(R.id.verification_code);
		dialog.progressView = (ProgressBar) dialog.findViewById(R.id.processing);
		dialog.resendView = (TextView) dialog.findViewById(R.id.resend_verification_code);
		((TextView) dialog.findViewById(R.id.cnf_des))
				.setText("Please enter verification code sent to your mobile number " + mobileNumber);
		dialog.progressView.setVisibility(View.INVISIBLE);
		dialog.resendView.setVisibility(View.INVISIBLE);
		dialog.verifyButton.setOnClickListener(new VerifyUpdateClickListener(dialog));
		dialog.resendView.setOnClickListener(new ResendCodeClickListener(dialog));
		// requestOtp runs last, after the new views are bound and their listeners are set.
		dialog.requestOtp();
	}

	/**
	 * Expects 10 digits starting with 7, 8 or 9.
	 */
	static boolean validateMobileNumber(VerifyMobileInRechargeDialog dialog) {
		boolean valid = false;
		// For example, 9876543210 passes, 6876543210 fails on the first digit and 98765 fails on
		// length, each with a toast. Length is counted after trim, and characters after the first
		// are not checked to be digits.
		if ("".equals(dialog.mobileInput.getText().toString().trim())) {
			dialog.showMessage("Enter mobile number.");
		} else if (dialog.mobileInput.getText().toString().trim().length() != 10) {
			dialog.showMessage("Invalid mobile number.");
		} else {
			char firstDigit = dialog.mobileInput.getText().toString().trim().charAt(0);
			if (firstDigit != '9' && firstDigit != '8' && firstDigit != '7') {
				dialog.showMessage("Invalid mobile number.");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * This always returns true, so only its side effect matters: it switches onTouchEvent from
	 * closing the dialog to leaving outside touches unconsumed.
	 */
	static boolean markCodeSent(VerifyMobileInRechargeDialog dialog) {
		dialog.codeSent = true;
		return true;
	}

	static boolean validateVerificationCode(VerifyMobileInRechargeDialog dialog) {
		boolean valid;
		// Only emptiness after trim is checked; the format of the code is not.
		if ("".equals(dialog.codeInput.getText().toString().trim())) {
			dialog.showMessage("Please Enter verification code.");
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onBackPressed() {
		// This is the same result as the outside-touch close, so the caller gets RESULT_OK with no
		// extras on both paths.
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (MotionEvent.ACTION_OUTSIDE == action) {
			// Once a code has been sent, outside touches are not consumed and the dialog stays
			// open. Before that, an outside touch closes it the same way back does.
			if (codeSent) {
				return false;
			} else {
				setResult(RESULT_OK, null);
				finish();
				return true;
			}
		} else {
			return super.onTouchEvent(event);
		}
	}

	final void requestOtp() {
		DialogVerificationCodePollTask pollTask = new DialogVerificationCodePollTask(this);
		pollTask.execute();
	}

	final void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
