/*
 * A verification-code screen. It pre-fills its input from the newest inbox SMS whose sender
 * matches a fixed pattern, keeping only the text before the first " is". verifyCode, called from
 * the layout, reads the field's current text.
 */
package com.quavenia;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

public class MobileVerificationActivity extends Activity {
	private EditText codeEditText;
	private Editable codeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_verification);
		// The "date desc limit 1" sort clause means only the body of the latest matching message
		// is fetched. Querying the inbox needs the SMS read permission.
		Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, "address like '%-AMULYM%'", null, "date desc limit 1");
		if (cursor != null && cursor.moveToNext()) {
			String text = cursor.getString(0);
			text = text.trim();
			// Example: the body "4821 is your code" gives "4821". A body without " is" keeps the
			// whole trimmed text.
			String[] parts = text.split(" is");
			text = parts[0].trim();
			codeEditText = (EditText)findViewById(R.id.editText1);
			codeEditText.setText(text);
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mobile_verification, menu);
		return true;
	}
	public void verifyCode(View view) {
		codeEditText = (EditText)findViewById(R.id.editText1);
		    codeText = codeEditText.getText();
	}

}
