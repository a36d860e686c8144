/*
 * Hosts a fragment that shows a credit notification from the launching intent's extras. The home
 * button returns to TabsActivity on the balance tab. The fragment requires a login and shows
 * either an amount or a title depending on the "type" extra, plus the "desc" extra. It gives its
 * two buttons listeners built from itself and reports a screen view to the app tracker on each
 * resume.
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

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.session.SessionManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CreditNotificationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_notification);
		// After recreation the fragment manager restores the fragment itself, so it is added only
		// on first creation to avoid a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.credit_notification, menu);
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
		Tracker tracker;

		/**
		 * The framework recreates fragments through a public no-argument constructor, so this one
		 * must stay.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			session = new SessionManager(getActivity());
			session.checkLogin();
            

			View v = inflater.inflate(R.layout.fragment_credit_notification,
					container, false);
			// The "type" extra must be present or contains throws. A type containing "credit"
			// shows "RS." plus the amount, so amount "50" gives "RS.50". A type containing
			// "loginBonus" shows the title. Any other type leaves textView2 as the layout set it.
			if(getActivity().getIntent().getStringExtra("type").contains("credit"))
			{
			((TextView) v.findViewById(R.id.textView2)).setText("RS."+getActivity()
					.getIntent().getStringExtra("amount"));
			}
			else if(getActivity().getIntent().getStringExtra("type").contains("loginBonus"))
			{
				((TextView) v.findViewById(R.id.textView2)).setText(getActivity()
						.getIntent().getStringExtra("title"));
			}
			((TextView) v.findViewById(R.id.textView1)).setText(getActivity()
					.getIntent().getStringExtra("desc"));

			((Button) v.findViewById(R.id.Button01))
					.setOnClickListener(new CreditBalanceClickListener(this));
			
			((Button) v.findViewById(R.id.sign_in_button))
			.setOnClickListener(new CreditSignInClickListener(this));
			

			return v;
		}
		@Override
		public void onResume() {
			
			
			super.onResume();
			// Like the activity screens, this assumes the application class is
			// QuaveniaGoogleAnalytics.
			QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getActivity().getApplication();
			// The tracker is fetched again on each resume and kept in the field.
			tracker= application.getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(getString(R.string.credit_notification_screen_name));
		    tracker.send(new HitBuilders.AppViewBuilder().build());
			
		}
	}

}
