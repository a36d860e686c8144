/*
 * Retrofit callback that reports a forgot-password request on its ForgotPasswordActivity. The
 * status view shows the success text only when the JSON "sent" field equals "Y". A network failure
 * or any other "sent" value shows the failure text.
 */
package com.quavenia;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ForgotPasswordCallback implements Callback<String> {

	final ForgotPasswordActivity activity;

	ForgotPasswordCallback(ForgotPasswordActivity host) {
		this.activity = host;
	}
	
	@Override
	public final void failure(final RetrofitError error) {
		activity.forgotPasswordButton.setText(activity.getString(R.string.forgot_password_button_text));
		activity.statusView.setText(activity.getString(R.string.forgot_password_status_failure));
		error.printStackTrace();
	}

	@Override
	public final void success(final String response, final Response httpResponse) {
		try {
			// The label is restored before parsing, so it is reset even when the body is not valid
			// JSON and the catch leaves the status view unchanged.
			activity.forgotPasswordButton.setText(activity.getString(R.string.forgot_password_button_text));
			JSONObject json = new JSONObject(response);
			String sent = json.getString("sent");
			if(sent.equals("Y")){
				activity.statusView.setText(activity.getString(R.string.forgot_password_status_success));
			}
			else{
				activity.statusView.setText(activity.getString(R.string.forgot_password_status_failure));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
