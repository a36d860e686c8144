/*
 * Lists recharge plans passed in as JSON in the "plans" extra. The JSON must be an object whose
 * "plans" array holds entries with "description" and "amount", and each entry becomes a PlanInfo
 * shown by PlansAdapter. Every way out (back, home, or a parse failure) sets RESULT_OK with no
 * data, so the caller cannot tell them apart by result. Item clicks go to
 * ListOfPlansItemClickListener.
 */
package com.quavenia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.quavenia.adapters.PlansAdapter;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.model.PlanInfo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfPlans extends AppCompatActivity {
	private ArrayList<PlanInfo> planList = new ArrayList<PlanInfo>();
	JSONArray plans;
	private ListView plansListView;
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK,null);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_list_of_plans);
		plansListView = (ListView)findViewById(R.id.plansListView1);
		try {
			// A missing extra or malformed JSON throws here and takes the catch path, which
			// finishes the activity.
			JSONObject obj = new JSONObject(getIntent().getStringExtra("plans"));
			plans = obj.getJSONArray("plans");
			for(int i=0;i < plans.length();i++) {
				JSONObject ob = plans.getJSONObject(i);
				// Both fields are read with getString, so a numeric amount such as 199 becomes the
				// text "199". A missing key aborts the whole list.
				PlanInfo planInfo = new PlanInfo(ob.getString("description"), ob.getString("amount"));
				planList.add(planInfo);
				
			}
			// An empty array leaves the list with no adapter, so nothing is shown.
			if(!planList.isEmpty()){
			PlansAdapter adapter = new PlansAdapter(this,R.layout.browse_plans_list_item,planList);
			plansListView.setAdapter(adapter);
			}
		}catch (Exception e) {
			e.printStackTrace();
			setResult(Activity.RESULT_OK,null);
			finish();
		}
		
		
		// This still runs after the catch has called finish, because finish does not stop the rest
		// of onCreate.
		plansListView.setOnItemClickListener(new ListOfPlansItemClickListener(this));
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
        	setResult(Activity.RESULT_OK,null);
    		finish();
            break;
        default:
            break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getApplication();
		Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
		// A missing extra appears as the text null in the path, for example
		// "Plans/null/null/null".
		mTracker.setScreenName("Plans/"+getIntent().getStringExtra("operator")+"/"
				+getIntent().getStringExtra("circle")+"/"+getIntent().getStringExtra("planType"));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
