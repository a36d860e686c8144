/*
 * Signs a user in. onCreate wires the email and password fields, the sign-in button, a key
 * listener on the password field, and the sign-up and forgot-password links to listener objects
 * that each receive this activity. login() shows a blocking progress dialog and passes the
 * credentials to ApiService.portService along with a LoginCallback holding this activity, so the
 * dialog and toast helpers are package-visible for those collaborators. validate() checks the
 * fields on its own and reports problems by toast. Each resume sends a screen view to the shared
 * analytics tracker.
 */
package com.quavenia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DisplayLoginActivity extends  AppCompatActivity {
	
	/**
	 * Created in onCreate from the application context; no other code in this class reads it.
	 */
	SessionManager sessionManager;
	ProgressDialog progressDialog;
	private EditText emailInput;
	private EditText passwordInput;
    /**
     * Long-duration toast, package-visible so the listener and callback classes can report through
     * this activity.
     */
    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Only drops the reference to the dialog and does not dismiss it, so a caller must dismiss a
     * dialog that is still showing before calling this.
     */
    static void resetProgress(DisplayLoginActivity activity) {
        activity.progressDialog = null;
    }


    /**
     * With no network the request is skipped and only a toast appears, so no dialog is left open.
     * The dialog cannot be cancelled, so it stays on screen until other code closes it.
     */
    public void login() {
        if (QuaveniaUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog = new ProgressDialog(DisplayLoginActivity.this);
            progressDialog.setMessage(getString(R.string.title_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();


            // The password is trimmed, but the email is sent exactly as typed.
            ApiService.portService.login(emailInput.getText().toString(), passwordInput.getText().toString().trim(), new LoginCallback(DisplayLoginActivity.this));


        } else {
            Toast.makeText(getApplicationContext(), "No internet connection. Check your internet settings and try again.", Toast.LENGTH_LONG).show();
        }
    }
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_login);




		sessionManager = new SessionManager(getApplicationContext());
		
		this.emailInput = (EditText) findViewById(R.id.email);
		this.passwordInput = (EditText) findViewById(R.id.password);
		
		Button loginButton = (Button) findViewById(R.id.sign_in_button);
		loginButton.setOnClickListener(new LoginClickListener(this));

		passwordInput.setOnKeyListener(new LoginKeyListener(this));
		
		View signUpLabel = findViewById(R.id.sign_up);
		signUpLabel.setOnClickListener(new OpenRegisterClickListener(this));
		
		View forgotPassword = findViewById( R.id.forgot_password );
		forgotPassword.setOnClickListener(new OpenForgotPasswordClickListener(this));
       
  
		
	}

    /**
     * Returns false at the first failing check, in order: empty email, whitespace-only email, then
     * empty password. For example, "  " passes the length check but fails the trimmed check. The
     * fields are looked up again here rather than taken from onCreate.
     */
    public boolean validate () {
        boolean valid = true;
        this.emailInput = (EditText) findViewById(R.id.email);
        Editable email = emailInput.getText();

        if (email.length() == 0) {
            valid = false;
            showToast("Enter email/mobile");
            emailInput.setFocusable(true);
        } else if ("".equals(email.toString().trim().toLowerCase())) {
            valid = false;
            showToast("Enter email/mobile");
            emailInput.setFocusable(true);


        } else {
            this.passwordInput = (EditText) findViewById(R.id.password);
            if (passwordInput.getText().length() == 0) {
                valid = false;
                showToast("Enter password");
                passwordInput.setFocusable(true);
            }
        }
        return valid;
    }
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	

	      switch (item.getItemId()) {
	        // Up navigation returns to MainActivity and clears the activities above it, then still
	        // lets the superclass handle the item.
	        case android.R.id.home:
	                Intent intent = new Intent(this, MainActivity.class);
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
        t.setScreenName(getString(R.string.login_screen_name));
        t.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]
    }
}
