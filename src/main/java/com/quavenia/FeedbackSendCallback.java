/*
 * Retrofit callback for a feedback submission. It reports the outcome through
 * FeedbackActivity.showError on the activity held by its FeedbackClickListener host. On a network
 * failure only the button label goes back to "SEND". When the "success" value is "Y", the button,
 * the spinner and the text field are all reset.
 */
package com.quavenia;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *@see Callback
 *
 */
final class FeedbackSendCallback implements Callback<String> {
	
	/** Host object. **/
	final FeedbackClickListener host;
	
	/**
	 * Takes instance of host object.
	 * @param host
	 */
	FeedbackSendCallback(FeedbackClickListener host) {
		this.host = host;
	}

	@Override
	public final void failure(final RetrofitError error) {
		((Button)host.activity.findViewById(R.id.button1)).setText("SEND");
		FeedbackActivity.showError(host.activity,"Feedback not sent");
		error.printStackTrace();
	}

	@Override
	public final void success(final String response, final Response httpResponse) {
		try {
			JSONObject json = new JSONObject(response);
			// Any other "success" value leaves the spinner and typed text as they are. A missing
			// key or an unparsable body throws and reaches the catch below.
			if("Y".equals(json.getString("success"))){
				FeedbackActivity.showError(host.activity,"Feedback sent successfully");
				((Button)host.activity.findViewById(R.id.button1)).setText("SEND");		
				((Spinner)host.activity.findViewById(R.id.spinner1)).setSelection(0);				
				((EditText)host.activity.findViewById(R.id.editText1)).setText(null);
			}
			else{
				FeedbackActivity.showError(host.activity,"Feedback not sent");
			}
		} catch (Exception e) {
			FeedbackActivity.showError(host.activity,"Feedback not sent");
			e.printStackTrace();
		}
	}

}
