/*
 * Invites the user to enter a friend's invitation code. It stores "isMobileExists" = "Y", which
 * turns on the change-mobile row in TabsActivity's drawer, and shows the referral amount. It fills
 * in a code saved as "refcode" in the preferences file named after GcmBroadcastReceiver. Submit
 * goes to UpdateReferrerSubmitListener, skip to UpdateReferrerHomeListener, and back returns to
 * TabsActivity.
 */
package com.quavenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.gcm.GcmBroadcastReceiver;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class UpdateReferrerActivity extends AppCompatActivity{

	EditText referrerInput;
	Button submitButton;
	TextView skipButton;
	boolean processing = false;

	final void showMessage(String msg) {
		Toast.makeText(UpdateReferrerActivity.this, msg, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Checks only that the trimmed text is not empty. For example "  " fails with a toast, while
	 * any other text passes.
	 */
	boolean isReferrerValid() {
		if ("".equals(referrerInput.getText().toString().trim())) {
			showMessage("Enter friend's invitation code.");
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings back an existing TabsActivity and closes the activities above it.
		this.startActivity(new Intent(this, TabsActivity.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_referrer_activity);
		// No up arrow, so the user leaves through submit, skip or back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		QuaveniaUtils.storeDataInPref(UpdateReferrerActivity.this, "isMobileExists", "Y");
		referrerInput = (EditText) findViewById(R.id.referrer_editText1);
		submitButton = (Button) findViewById(R.id.sub_button1);
		skipButton = (TextView) findViewById(R.id.skip_textView1);
		TextView youWillGet = (TextView)findViewById(R.id.textView3);
		// The array must have at least two entries, because index 1 fills the format string.
		String[] referralAmount = QuaveniaUtils.getReferralAmount(this);
		youWillGet.setText(String.format(getResources().getString(R.string.you_will_get),
				referralAmount[1]));

		SharedPreferences preferences =
				getSharedPreferences(GcmBroadcastReceiver.class.getSimpleName(), MODE_PRIVATE);
		String refCode  = null;
		// Returns null when no code was stored, and a blank stored code is not filled in.
		if(preferences.getString("refcode", null) != null){
			refCode  = preferences.getString("refcode", null);
		}
		if(refCode != null && !"".equals(refCode.trim())){
			referrerInput.setText(refCode);
		}

		submitButton.setOnClickListener(new UpdateReferrerSubmitListener(this));
		skipButton.setOnClickListener(new UpdateReferrerHomeListener(this));
	}

	@Override
    public void onResume() {
        super.onResume();
		// Get an Analytics tracker
        try{
		// Analytics failures are only logged, so the screen keeps working.
		QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getApplication();
		Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
        mTracker.setScreenName("Add referral");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

}
