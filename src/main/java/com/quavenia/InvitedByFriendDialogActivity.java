/*
 * A dialog-style screen where the user enters the code of the friend who invited them. On create
 * it pre-fills the code from the "refcode" entry in the GcmBroadcastReceiver preferences file, and
 * it hands submission to InvitedByFriendSubmitListener, which can use validateReferrerCode. The
 * window is non-modal and watches outside touches, so a tap outside finishes it with RESULT_OK and
 * an intent with no status extra.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.gcm.GcmBroadcastReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InvitedByFriendDialogActivity extends Activity {
	
	EditText referrerCodeEdit;
	Button submitButton;
	
	boolean submitted = false;
	final void showToast(String msg) {
		Toast.makeText(this, msg,Toast.LENGTH_LONG).show();
	}
	// Shows a toast and returns false when no invitation code was entered.
	static boolean validateReferrerCode(InvitedByFriendDialogActivity activity) {
		// The text is trimmed first, so a code of only spaces such as "   " counts as empty: it
		// shows the toast and returns false.
		if ("".equals(activity.referrerCodeEdit.getText().toString().trim())) {
			activity.showToast("Enter friend's invitation code.");
			return false;
		}
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_NOT_TOUCH_MODAL sends touches outside the window to whatever is behind it.
		// FLAG_WATCH_OUTSIDE_TOUCH also delivers them here as ACTION_OUTSIDE, which onTouchEvent
		// uses to close the dialog.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
		setContentView(R.layout.invited_by_friend_dialog_activity);
		submitButton = (Button)findViewById(R.id.submit__button);
		referrerCodeEdit = (EditText)findViewById(R.id.referrer_code_text);
		String refCode = null;
		SharedPreferences prefs = this.getSharedPreferences(GcmBroadcastReceiver.class.getSimpleName(),Context.MODE_PRIVATE);
		// The same key is read twice; the null check only guards the assignment.
		if(prefs.getString("refcode",null)!=null){
			refCode =prefs.getString("refcode",null);
		}
		// A blank stored code leaves the field empty instead of filling it with whitespace.
		if(refCode != null && !"".equals(refCode.trim())){
			referrerCodeEdit.setText(refCode);
		}
		submitButton.setOnClickListener(new InvitedByFriendSubmitListener(this));
	}
	@Override
	public void onResume() {
		super.onResume();
		try{
			QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics)getApplication();
			Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
			mTracker.setScreenName("Invite By Friend");
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			Intent intent = new Intent();
			// The result carries no extras, so InviteFragment, which looks for status "updated",
			// treats this as a plain dismissal and keeps its button visible.
			setResult(Activity.RESULT_OK, intent);
			finish(); 
			return true;
		}
		return super.onTouchEvent(event);
	}
}
