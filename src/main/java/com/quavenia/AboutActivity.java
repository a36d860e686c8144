/*
 * Shows the about_text string resource as the activity's whole screen, using a TextView built in
 * code rather than a layout.
 */
package com.quavenia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * About screen opened from drawer row 5: a plain text about the app.
 */
public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout file is inflated, so padding, text size and scrolling are the plain TextView
		// defaults.
		TextView aboutText = new TextView(this);
		aboutText.setText(R.string.about_text);
		setContentView(aboutText);
	}

}
