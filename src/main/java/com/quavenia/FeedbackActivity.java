/*
 * Shows the feedback form to signed-in users. onCreate runs SessionManager.checkLogin, caches the
 * user details, and attaches a FeedbackClickListener that receives this activity. Any exception
 * during setup is printed and leaves the form without its click handler.
 */
package com.quavenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.session.SessionManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class FeedbackActivity extends AppCompatActivity {
	
    private SessionManager sessionManager;
    
    /**
     * Package-visible so the click listener can read the signed-in user's details.
     */
    HashMap<String, String> userDetails;

    /**
     * Static short toast that collaborators use to report errors on this activity.
     */
    static void showError(FeedbackActivity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    try {

	    	this.setContentView(R.layout.feedback);

        	sessionManager = new SessionManager(this);
            sessionManager.checkLogin();

			userDetails = sessionManager.getUserDetails();
           
            Button button = (Button) findViewById( R.id.button1 );

            button.setOnClickListener( new FeedbackClickListener( this ) );
	    
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	   
	    
	   
	}
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	

	      switch (item.getItemId()) {
	        case android.R.id.home:
	                // Up returns to TabsActivity and clears the activities above it.
	                Intent intent = new Intent(this, TabsActivity.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                this.startActivity(intent);
	            break;
	        default:
	            break;
	    }
	    

	    return super.onOptionsItemSelected(item);
	}


    @Override
    protected void onResume() {
        super.onResume();
        // [START screen_view_hit]
        Tracker t = ((QuaveniaGoogleAnalytics) getApplication()).getTracker(
                TrackerType.APP_TRACKER );
        t.setScreenName(getString(R.string.feedback_screen_name));
        t.send( new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]
    }
}
