/*
 * Asks the user to update, showing the "versionName" extra when present. Cancel, back and update
 * each open TabsActivity first, but only when the session holds both "email" and "pwd", and then
 * finish; update also opens the store page. userDetails is loaded in onCreate, which every handler
 * relies on.
 */
package com.quavenia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.quavenia.session.SessionManager;

import java.util.HashMap;

public class UpdateAlertActivity extends AppCompatActivity{
	

	private HashMap<String, String> userDetails;
	
	public void cancel(View v) {
		try{
		if ((userDetails.get("email") != null)
				&& (userDetails.get("pwd") != null))
			startActivity(new Intent(this, TabsActivity.class));
		finish();
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onBackPressed() {
		// The default back handling already finishes the activity; TabsActivity is still started
		// afterwards.
		super.onBackPressed();
		if ((userDetails.get("email") != null)
				&& (userDetails.get("pwd") != null))
			startActivity(new Intent(this, TabsActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_alert);
		
		SessionManager sessionManager = new SessionManager(this);
		userDetails = sessionManager.getUserDetails();
		TextView updateMsg = (TextView)findViewById(R.id.updateMsg);
		if(this.getIntent().getStringExtra("versionName")!=null) updateMsg.setText("Update to new version : "+this.getIntent().getStringExtra("versionName"));
	}

	public void update(View v) {

		// update
		try{
			if ((userDetails.get("email") != null)
					&& (userDetails.get("pwd") != null))
				startActivity(new Intent(this, TabsActivity.class));

			// Opens above TabsActivity when that was started, so leaving the store returns to the
			// tabs.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavenia"));
			startActivity(intent);
			finish();
		}catch(Exception e){e.printStackTrace();}
	}

}
