/*
 * Requests a password reset. forgotPassword clears the status text, validates the email, checks
 * the network, marks the button as processing, and calls ApiService.hostService.forgotPassword
 * with a resource string, the email and a ForgotPasswordCallback for this activity. The screen
 * view is sent once from onCreate rather than on every resume.
 */
package com.quavenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ForgotPasswordActivity extends AppCompatActivity {
	
	Button  forgotPasswordButton ;
	
	TextView statusView;
	
	private EditText emailInput;

    private void showToast(String msg) {
        Toast.makeText( this, msg, Toast.LENGTH_LONG).show();
    }

	/**
	 * Takes a View so it can act as a click handler. Any exception is only printed, and the button
	 * text stays as it was when the failure happened.
	 */
	public void forgotPassword( View v ){
	    try {

	    	statusView.setText("");
	    	
	    	if ( validate( v )) {
	    		
				if ( !"".equals(emailInput.getText())) {
				    
				    if (QuaveniaUtils.isNetworkAvailable(this)) {
	
						// The button text changes before the request is sent; the callback
						// receives the activity to handle what follows.
						forgotPasswordButton.setText(getString(R.string.title_processing));
			    		
			    		 // The email is sent untrimmed, although validation checked the trimmed
			    		 // text.
			    		 ApiService.hostService.forgotPassword(getString(R.string.forgot_password_cafp), this.emailInput.getText().toString(), new ForgotPasswordCallback(ForgotPasswordActivity.this));
			    		
			    		
			    	} else {
			    		showToast( getString(R.string.no_internet) );
			    	}
		    	
		    	}   
	        }
	    
	    } catch ( Exception e ) {
	    	e.printStackTrace();
	    }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.forgot_password_activity);
	    try {
	    	
	    	// Views are looked up before the tracker call, so an analytics failure caught below
	    	// does not leave them unset.
	    	this.emailInput = (EditText) findViewById(R.id.userEmailAddress);
	    	this.forgotPasswordButton = (Button)findViewById(R.id.forgot_pwd);
	    	this.statusView = (TextView)findViewById( R.id.status );

            // [START shared_tracker]
            // Obtain the shared Tracker instance.
            QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getApplication();
            Tracker t = application.getTracker( TrackerType.APP_TRACKER );
            // [END shared_tracker]

            t.setScreenName(getString(R.string.forgot_password_screen_name));
            t.send(new HitBuilders.AppViewBuilder().build());
	    

	    } catch ( Exception e ) {
	    	e.printStackTrace();
	    }
	   
	}
	
	
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	

	      switch (item.getItemId()) {
	        case android.R.id.home:
	                Intent intent = new Intent(this, DisplayLoginActivity.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                this.startActivity(intent);
	            break;
	        default:
	            break;
	    }
	    

	    return super.onOptionsItemSelected(item);
	}
	
	public boolean validate ( View v ){
		boolean valid = false; 
		Editable email = emailInput.getText();
		
		if (email.length() == 0 )  {
			showToast("Enter email");
			emailInput.setFocusable(true);
		} else if(!email.toString().trim().toLowerCase().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")){
			showToast("Invalid email");
			emailInput.setFocusable(true);
		} else {
			valid = true;
			
		} 
		
	    
		return valid;
	}
	
	
}
