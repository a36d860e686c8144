/*
 * Lazily builds one analytics Tracker per TrackerType and caches it in the map, and forces
 * AsyncTask's class to load when the process starts.
 */
package com.quavenia.app;

import android.app.Application;

import com.quavenia.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class QuaveniaGoogleAnalytics extends Application {
	public static int launchCount = 0;
	HashMap<TrackerType,Tracker> trackers = new HashMap<TrackerType, Tracker>();

	/**
	 * Synchronized, so two threads asking for the same missing key cannot both build a Tracker.
	 * The first call for each key creates the Tracker and later calls return the cached one. Any
	 * key other than APP_TRACKER and GLOBAL_TRACKER falls through to the ecommerce config.
	 */
	public synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if(trackerId == TrackerType.APP_TRACKER) {
				t = analytics.newTracker("UA-00000000-0");
			}else if (trackerId == TrackerType.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			}else{
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			trackers.put(trackerId,t);
		}
		return trackers.get(trackerId);
	}

	@Override
	public void onCreate() {
		// Loads AsyncTask early, from the main thread
		try { Class.forName("android.os.AsyncTask"); } catch(Throwable ignore) {}
		super.onCreate();
	}
}
