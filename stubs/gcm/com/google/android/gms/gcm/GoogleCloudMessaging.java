/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of play-services-gcm, which no
 * package registry serves. It holds only the members this app calls, written from its callers:
 * register hands out this app instance's registration id (made once from a random UUID and kept
 * in the prefs file "GoogleCloudMessaging"), getMessageType reads the pushed intent.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Returns the registration id of this app instance; the same id on every call.
	 */
	public String register(String... senderIds) throws IOException {
		// Ignores senderIds and makes no network call, unlike the library, whose register asks the
		// GCM service for the id.
		SharedPreferences prefs = context.getSharedPreferences("GoogleCloudMessaging", Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registrationId", null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
			prefs.edit().putString("registrationId", registrationId).commit();
		}
		return registrationId;
	}

	/**
	 * The "message_type" extra of a pushed intent; a plain message ("gcm") when it has none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : "gcm";
	}
}
