/*
 * Shown after a successful daily claim, it may show an interstitial ad on each resume and offers
 * three exits. Back, the home button and viewCreditHistory all open TabsActivity with CLEAR_TOP
 * and finish this screen; viewOffers only finishes it.
 */
package com.quavenia.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.util.QuaveniaUtils;

public class DailyLoginCreditSuccessActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_login_credit_success);
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		
		try {
			
			// openAd decides per resume, so the ad may or may not appear each time the screen
			// returns.
			boolean openAd = QuaveniaUtils.openAd(this);
			if(openAd){
				//calling interstitialAd method in QuaveniaUtils class to display the full screen advertising
				QuaveniaUtils adsUnit = new QuaveniaUtils();
				adsUnit.interstitialAd(this, getString(R.string.daily_login_after_unit_id));

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	

	/**
	 * Redirect to Tabs Activity
	 */
	private void returnToTabs(){
		
		try {
			
			Intent intent = new Intent(DailyLoginCreditSuccessActivity.this,TabsActivity.class);
			// CLEAR_TOP reuses an existing TabsActivity and removes screens stacked above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			DailyLoginCreditSuccessActivity.this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed(){
    	
    	// Routed through returnToTabs so back and the home button leave the same way.
    	returnToTabs();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
        	case android.R.id.home:
        		
        		returnToTabs();
        
        	break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the tabs screen showing the credit history
     */
	public void viewCreditHistory(View v){

		try {
			
			// The "showBalanceTab" extra with value "showCreditHistory" is left for TabsActivity
			// to read.
			Intent intent = new Intent(this, TabsActivity.class).
										   putExtra("showBalanceTab", "showCreditHistory").
										   addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}	
	}
	
	public void viewOffers(View v){
		
    	// Only finishes, so the user returns to whatever screen lies below.
    	this.finish();		
	}

 
}
