/*
 * Retrofit callback for the server-side GCM registration started by GcmRegistrationTask; only
 * failure has an effect, printing the error's stack trace.
 */
package com.quavenia.gcm2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RegistrationCallback implements Callback<String> {

	final GcmRegistrationTask task;

	RegistrationCallback(final GcmRegistrationTask task) {
		this.task = task;
	}

	@Override
	public final void success(final String result, final Response response) {

	}

	@Override
	public final void failure(final RetrofitError error) {
		error.printStackTrace();
	}
}
