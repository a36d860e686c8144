/*
 * Shows a notification's title and desc intent extras in two text views and attaches a
 * NotificationClickListener, which receives this activity, to the button.
 */
package com.quavenia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

public class GenericNotificationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.generic_notification_activity);
	    
	    try {

	    	TextView title = (TextView) findViewById( R.id.textView2 );
	    	title.setText(getIntent().getStringExtra("title"));
	    	
	    	TextView description = (TextView) findViewById( R.id.textView1 );
	    	description.setText(getIntent().getStringExtra("desc"));
	    	
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    // Set up outside the try, so the button still works if filling the text fails.
	    Button button = (Button) findViewById( R.id.button1 );
	    
	    button.setOnClickListener(new NotificationClickListener( this ));
	   
	}

	
	
	
	
}
