/*
 * Shows the second recharge step. After the login check it reads the "rechargeInfo" bundle from
 * the intent, names its registered mobile number in the message and fills the OTP field from its
 * "otp_inbox" entry. Submission goes to RechargeSubmitListener, which gets this activity and can
 * reach its package-private fields.
 */
package com.quavenia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.session.SessionManager;

import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class RechargeSecondStepActivity extends AppCompatActivity {

	HashMap<String, String> userDetails;
	SessionManager sessionManager;
	Bundle info;
	EditText otpInput;
	Button submitButton;
	/**
	 * Starts false, and nothing in this class changes it.
	 */
	boolean processing=false;

	void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(getApplicationContext());
        sessionManager.checkLogin();

		setContentView(R.layout.activity_recharge_second_step);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		otpInput = (EditText) findViewById(R.id.editText1);
		submitButton = (Button) findViewById(R.id.button1);
		// Must be present: the next statement reads it directly, so an intent without
		// "rechargeInfo" fails here with a NullPointerException.
		info = getIntent().getBundleExtra("rechargeInfo");

		TextView otpMessage = (TextView) findViewById(R.id.textView1);
		otpMessage.setText("One Time Password (OTP) has beeb sent on your registered mobile number "
				+ info.getString("registeredMobile") + ".");
		// A missing "otp_inbox" entry leaves the field empty, and any failure is only logged, so
		// the submit listener below is still attached.
		try {
			otpInput.setText(info.getString("otp_inbox"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		submitButton.setOnClickListener(new RechargeSubmitListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes the screen the same way back does.
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
