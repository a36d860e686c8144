/*
 * Hosts a fragment that shows a debit notification from the launching intent's extras. The home
 * button returns to TabsActivity on the balance tab. The fragment requires a login, puts the
 * "title" and "desc" extras into two text views whatever the notification type, and gives two
 * buttons listeners built from itself.
 */
package com.quavenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavenia.session.SessionManager;

public class DebitNotificationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debit_notification);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.debit_notification, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			final Intent intent = new Intent(this, TabsActivity.class).putExtra("showBalanceTab","showBalanceTab");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * Created in onCreateView and used only for the login check there.
		 */
		private SessionManager session;

		/**
		 * Public no-argument constructor that the framework uses when it recreates the fragment.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The login check runs before the layout is inflated.
			session = new SessionManager(getActivity());
			session.checkLogin();

			// Unlike the credit screen, the title is shown for every notification, with no check
			// on "type".
			View v = inflater.inflate(R.layout.fragment_debit_notification,
					container, false);
			
			
				((TextView) v.findViewById(R.id.textView2)).setText(getActivity()
						.getIntent().getStringExtra("title"));
			
			((TextView) v.findViewById(R.id.textView1)).setText(getActivity()
					.getIntent().getStringExtra("desc"));
			
			((Button) v.findViewById(R.id.sign_in_button))
			.setOnClickListener(new DebitSignInClickListener(this));

			

			((Button) v.findViewById(R.id.Button01))
					.setOnClickListener(new DebitBalanceClickListener(this));

			// The view is returned with the text and both button listeners already set.
			return v;
		}
	}

}
