/*
 * A summary screen for a pending recharge. It checks the login, then shows the mobile, operator,
 * circle and amount from the "rechargeInfo" bundle extra. The confirm and close buttons are handed
 * to listeners that receive this activity. Back and the action-bar home button just finish without
 * setting a result.
 */
package com.quavenia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.quavenia.session.SessionManager;

import java.util.HashMap;

public class RechargeConfirmationActivity extends AppCompatActivity {
	Bundle rechargeInfo;

	SessionManager sessionManager;
	HashMap<String, String> userDetails;
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionManager = new SessionManager(getApplicationContext());
		sessionManager.checkLogin();
		setContentView(R.layout.activity_recharge_confirmation);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The caller must supply this bundle, because every field shown below is read from it.
		rechargeInfo = getIntent().getBundleExtra("rechargeInfo");
		((TextView) findViewById(R.id.textView2)).setText(rechargeInfo.getCharSequence("mobile"));
		((TextView) findViewById(R.id.textView4)).setText(rechargeInfo.getCharSequence("operator"));
		((TextView) findViewById(R.id.textView6)).setText(rechargeInfo.getCharSequence("circle"));
		((TextView) findViewById(R.id.textView8)).setText("Rs. " + rechargeInfo.getCharSequence("amount"));
		((Button) findViewById(R.id.button2)).setOnClickListener(new RechargeConfirmClickListener(this));
		((Button) findViewById(R.id.button1)).setOnClickListener(new RechargeConfirmationCloseListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// After the home case has called finish, the superclass still decides the returned value.
		return super.onOptionsItemSelected(item);
	}

}
