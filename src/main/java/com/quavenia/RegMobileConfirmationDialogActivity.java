/*
 * Shows a mobile number from the "mobile" extra in a dialog-style window, read-only, with edit and
 * confirm buttons handled by their own listeners. Back and any touch outside the window both end
 * it with RESULT_OK and status "edit", so the caller gets one result for every kind of dismissal.
 * onResume reports the screen to analytics.
 */
package com.quavenia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RegMobileConfirmationDialogActivity extends Activity {

	@Override
	public void onBackPressed() {
		// Back is reported as a request to edit the number, not as a cancel.
		this.setResult(RESULT_OK,
				new Intent().putExtra("status", "edit"));
		this.finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// NOT_TOUCH_MODAL passes touches outside the window on to what is behind it.
		// WATCH_OUTSIDE_TOUCH also delivers them here as ACTION_OUTSIDE, which onTouchEvent
		// handles.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.reg_mobile_confirmation_dialog);
		
		EditText cnfMobile = (EditText) findViewById(R.id.cnf_mobile);
		cnfMobile.setText(this.getIntent().getStringExtra("mobile"));
		// Not focusable, so the number can be read but not typed over.
		cnfMobile.setFocusable(false);
		cnfMobile.setFocusableInTouchMode(false);

		Button editMobile = (Button) findViewById(R.id.edit);
		Button confirmMobile = (Button) findViewById(R.id.confirm);

		editMobile.setOnClickListener(new EditMobileClickListener(this));
		confirmMobile.setOnClickListener(new ConfirmMobileClickListener(this));
	}
	
	@Override
    public void onResume() {
        super.onResume();
		// Get an Analytics tracker
        try{
			// The cast needs the application class to be QuaveniaGoogleAnalytics. Any failure is
			// only logged, so tracking never stops the screen.
			QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getApplication();
			Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
	        mTracker.setScreenName("Mobile Confirmation in Registration");
	        mTracker.send(new HitBuilders.AppViewBuilder().build());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gives the same result as back.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			this.setResult(RESULT_OK,
					new Intent().putExtra("status", "edit"));
			this.finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

}
