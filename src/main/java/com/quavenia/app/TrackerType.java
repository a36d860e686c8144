package com.quavenia.app;

/**
 * Keys for QuaveniaGoogleAnalytics.getTracker; each value maps to one cached Tracker.
 */
public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER
}
