/*
 * Collects email, password and mobile number for sign-up in two steps. onClick validates the
 * input, builds an id with QuaveniaUtils.getRegId, and starts RegMobileConfirmationDialogActivity
 * for request 1112 with the mobile number and id. When that dialog returns the status confirm,
 * onActivityResult sends the returned id to ApiService.portService.register, passing a
 * RegisterCallback with the start time. The registrationInProgress flag blocks a second submission
 * from the first accepted click until a cancel, a failure or resetProgress clears it. Login links
 * and analytics complete the screen.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.gcm.GcmBroadcastReceiver;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Date;
import java.util.Locale;

public class DisplayRegisterActivity extends AppCompatActivity implements View.OnClickListener {
	
	private EditText emailInput;
	private EditText passwordInput;
	
	/**
	 * Set when an attempt begins. Every result other than confirm clears it in onActivityResult,
	 * while the confirm path leaves it set until resetProgress runs.
	 */
	boolean registrationInProgress;
	
	private Button loginButton;

    private TextView messageView;
	
	EditText mobileInput;
	
	Button  registerButton;
	
	final void showToast( String msg ){
		Toast.makeText(
				getApplicationContext(), 
				msg, 
			 	Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Static so callback classes in the package can reopen the form once the request ends.
	 */
	static void resetProgress(DisplayRegisterActivity activity) {
		activity.registrationInProgress = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, any other request code, or any status other than confirm ends the
        // attempt, so the button works again.
        if(resultCode == Activity.RESULT_OK){


            if (requestCode == 1112) {

                // The data intent is read only after RESULT_OK on request 1112.
                String status = data.getStringExtra("status");


                if("confirm".equals(status)){

                    this.registerButton.setText("Processing...");

                    // Wall-clock start in milliseconds, handed to the callback together with the
                    // request.
                    long startTime = new Date().getTime();

                    String id = data.getStringExtra("id");




                    ApiService.portService.register(id,  new RegisterCallback(DisplayRegisterActivity.this, startTime));

                } else {
                    this.registrationInProgress = false;
                }


            } else {
                this.registrationInProgress = false;
            }

        } else {
            this.registrationInProgress = false;
        }
		
	}


    public void onClick(View v) {
        switch (v.getId()) {


            // Checks run in order and stop at the first failure, so each click shows at most one
            // toast.
            case R.id.button2:
                boolean continueProcess = true;


                if (! QuaveniaUtils.isNetworkAvailable(this)) {
                    continueProcess = false;
                    showToast("Internet is not available.");

                } else if ((!Patterns.EMAIL_ADDRESS.matcher(this.emailInput.getText().toString().trim()).matches())) {
                    continueProcess = false;
                    showToast("Inavalid email.");
                } else if (!this.passwordInput.getText().toString().matches("((?=\\S+$).{8,20})")) {
                    continueProcess = false;
                    showToast("Invalid password. Min 8 and max 20 characters and no spaces in between password.");
                } else if ("".equals(mobileInput.getText().toString().trim())) {
                    continueProcess = false;
                    showToast("Enter mobile number.");
                } else if (mobileInput.getText().toString().trim().length() != 10) {
                    continueProcess = false;
                    showToast("Mobile number must be 10 digits.");
                }

                if (continueProcess) {

                    if (!this.registrationInProgress){
                        this.registrationInProgress = true;



                        // The email is trimmed and lowercased with an English locale so the result
                        // does not vary with the device language. The referral code comes from the
                        // private preferences file named after GcmBroadcastReceiver and defaults
                        // to empty.
                        String id = QuaveniaUtils.getRegId(this.emailInput.getText().toString().trim().toLowerCase(Locale.ENGLISH), this.passwordInput.getText().toString(), mobileInput.getText().toString().trim(), getSharedPreferences(GcmBroadcastReceiver.class.getSimpleName(),Context.MODE_PRIVATE).getString("refcode", ""), DisplayRegisterActivity.this);

                        // A null or blank id ends the attempt at once and clears the flag so the
                        // user can retry.
                        if (id == null || "".equals(id.trim())) {
                            this.registrationInProgress = false;
                            this.showToast("Data Encryption failed.");
                        }  else {

                            Intent intent = new Intent(DisplayRegisterActivity.this, RegMobileConfirmationDialogActivity.class);
                            intent.putExtra("mobile", mobileInput.getText().toString().trim());
                            intent.putExtra("id", id);

                            // 1112 must match the request code checked in onActivityResult.
                            startActivityForResult(intent, 1112);
                        }

                    } else {

                        // A click while an attempt is pending only shows this message.
                        showToast("Just wait a moment.");
                    }

                }
                break;
            case R.id.log_in:
                startActivity(new Intent(this, DisplayLoginActivity.class));
                break;
			// The message text and the login button both open the login screen.
			case R.id.regMessage:
				startActivity(new Intent(this, DisplayLoginActivity.class));
				break;
        }
    }



    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {



		super.onCreate(savedInstanceState);

		setContentView(R.layout.display_register);



		this.emailInput = (EditText) findViewById(R.id.reg_email_id);
		this.passwordInput = (EditText) findViewById(R.id.reg_pwd_id);
        this.mobileInput = (EditText) findViewById( R.id.reg_mobile_id);
		this.registerButton = (Button) findViewById(R.id.button2);

		this.loginButton = (Button) findViewById(R.id.log_in);
        this.messageView = (TextView) findViewById(R.id.regMessage);

		
		this.registerButton.setOnClickListener(this);

		this.loginButton.setOnClickListener(this);


		this.messageView.setOnClickListener(this);



        // Any failure while reading the primary email is ignored, leaving the field as the layout
        // set it for manual entry.
        try {
            this.emailInput.setText(QuaveniaUtils.getPrimaryEmail(DisplayRegisterActivity.this));
        } catch (Exception e) {
        }
		
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	

	      switch (item.getItemId()) {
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
        t.setScreenName(getString(R.string.register_screen_name));
        t.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]
    }
	

	
}
