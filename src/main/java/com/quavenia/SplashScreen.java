/*
 * Shows the splash layout and sets the "EnableInterstitialAd" flag, which TabsActivity reads to
 * show one interstitial. It then asks the port service for operators and circles and runs
 * SplashLoadOffersRunnable after the delay.
 */
package com.quavenia;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

public class SplashScreen extends AppCompatActivity {

	/**
	 * Delay in milliseconds passed to postDelayed.
	 */
	private static int SPLASH_TIME_OUT = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		QuaveniaUtils.storeDataInPref(this, "EnableInterstitialAd", "true");
		ApiService.portService.operatorAndCircles(new OperatorsCallback(this));
		try {
			new Handler().postDelayed(new SplashLoadOffersRunnable(this), SPLASH_TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
