/*
 * Result screen shown after a recharge attempt. It checks the login session, shows the status text
 * sent by the caller and routes the home button to RechargeSuccessHomeListener. postTestimonial
 * takes a View, the signature a layout onClick attribute needs.
 */
package com.quavenia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.session.SessionManager;

/**
 * Shows the status text passed in the intent. The testimonial box appears only after a successful
 * recharge.
 */
public class RechargeSuccessActivity extends Activity {

    /**
     * Created in onCreate from the application context.
     */
    private SessionManager sessionManager;


    private void showToast(String msg) {
        Toast.makeText(RechargeSuccessActivity.this, msg,
                Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);
        sessionManager = new SessionManager(getApplicationContext());
        // The session is checked before any view is filled.
        sessionManager.checkLogin();

        TextView statusText = (TextView) findViewById(R.id.textView1);
        // A missing "status" extra passes null, which TextView shows as empty text.
        statusText.setText(getIntent().getStringExtra("status"));
        // The listener gets this activity, so it can act on the screen when home is tapped.
        findViewById(R.id.home_button).setOnClickListener(new RechargeSuccessHomeListener(this));
        // Both views stay hidden unless the "success" extra is exactly "success". A missing extra
        // is treated as failure, because equals is called on the literal.
        if("success".equals(getIntent().getStringExtra("success"))){
            ((EditText)findViewById(R.id.editText1)).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.button1)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.recharge_status, menu);
        // Returning true lets the inflated recharge_status menu be shown.
        return true;
    }

    /**
     * Only checks the input: an empty or whitespace-only entry shows a toast.
     */
    public void postTestimonial(View view){
        // The length check reads the field's current text without building a String.
        EditText testimonialObj = (EditText)findViewById(R.id.editText1);
        // An empty field returns early. The trim check below also rejects text that is only
        // spaces.
        if(testimonialObj.length()==0){
            // The same toast is used for both rejected cases, so the user sees one message whether
            // the field is empty or only blank.
            showToast("Write testimonial");
            return;
        }
        if("".equals(testimonialObj.getText().toString().trim())){
            showToast("Write testimonial");
        }
    }
    


}
