/*
 * Lets the user pick a mobile operator, a circle and a plan type from three spinners filled from
 * string-array resources, and passes the show-plans button click to BrowsePlansClickListener. A
 * result that comes back with request code 1113 and RESULT_OK is handed on as this activity's own
 * result, data included, and the activity closes. Back and the home button also close it with
 * RESULT_OK but no data. Each time the screen resumes, a screen view is reported to the app
 * tracker.
 */
package com.quavenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.util.CircleCodes;
import com.quavenia.util.OperatorCodes;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class BrowsePlans extends AppCompatActivity {

	Spinner plansOperatorSpinner;
	Spinner circleSpinner;
	Spinner planTypeSpinner;

	/**
	 * These fields hold the same map objects as OperatorCodes and CircleCodes, so a change made
	 * through either one is seen by both.
	 */
	HashMap<String, String> operatorCodes = OperatorCodes.operatorCodes;
	HashMap<String, String> circleCodes = CircleCodes.circleCodes;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		// Any other request code or a non-OK result is ignored and the screen stays open.
		if (resultCode == RESULT_OK && requestCode == 1113) {

			setResult(RESULT_OK, data);
			finish();

		}
	}

	@Override
	public void onBackPressed() {
		// The caller gets RESULT_OK with a null intent here, so it must not assume data is present
		// on an OK result.
		setResult(RESULT_OK, null);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_browse_plans);

		plansOperatorSpinner = (Spinner) findViewById(R.id.plans_mobile_operator);
		circleSpinner = (Spinner) findViewById(R.id.circle_spinner2);

		planTypeSpinner = (Spinner) findViewById(R.id.plan_type_spinner3);

		// All three spinners use the same item layout and take their entries straight from
		// resources.
		ArrayAdapter<String> plansAdapter = new ArrayAdapter<String>(this,
				R.layout.browse_plans_spinner_item, getResources()
						.getStringArray(R.array.mobile_operator_array));

		plansOperatorSpinner.setAdapter(plansAdapter);

		ArrayAdapter<String> circleAdapter = new ArrayAdapter<String>(this,
				R.layout.browse_plans_spinner_item, getResources()
						.getStringArray(R.array.circle_array));

		circleSpinner.setAdapter(circleAdapter);

		ArrayAdapter<String> planTypeAdapter = new ArrayAdapter<String>(this,
				R.layout.browse_plans_spinner_item, getResources()
						.getStringArray(R.array.plan_type_array));

		planTypeSpinner.setAdapter(planTypeAdapter);

		Button showPlansButton = (Button) this.findViewById(R.id.showPlans);

		// The listener gets this activity, and it is attached only after all three spinners are
		// assigned.
		showPlansButton.setOnClickListener(new BrowsePlansClickListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			// The home button ends the screen the same way back does, then falls through to the
			// superclass handler.
			setResult(RESULT_OK, null);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cast assumes the application class is QuaveniaGoogleAnalytics, and it fails with
		// ClassCastException otherwise.
		QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getApplication();
		Tracker mTracker = application.getTracker(
				TrackerType.APP_TRACKER);
		mTracker.setScreenName(getString(R.string.browseplans_screen_name));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}

}
