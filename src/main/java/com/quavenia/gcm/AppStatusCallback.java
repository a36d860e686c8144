/*
 * Retrofit callback for the app-status report sent by BootReceiver. A failure only prints its
 * stack trace, and a success response is ignored.
 */
package com.quavenia.gcm;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AppStatusCallback implements Callback<String> {

	final BootReceiver receiver;
	
	AppStatusCallback(BootReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
	}

	@Override
	public final void success(String string, Response response) {
	}
}
