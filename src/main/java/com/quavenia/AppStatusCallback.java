package com.quavenia;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *@see Callback
 *
 */
final class AppStatusCallback implements Callback<String> {
	
	/** Host object. **/
	final GCMActivity activity;
	/**
	 * Takes instance of host object.
	 * @param host
	 */
	AppStatusCallback(GCMActivity host) {
		this.activity = host;
	}

	@Override
	public final void failure(RetrofitError error) {
		error.printStackTrace();
	}

	@Override
	public final void success(final String response, final Response httpResponse) {
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("ST");
			// Only an "ST" of "Y" records the install, both in the static
			// GCMActivity.moneyCredited and in offerDatabase under the offer's sid. Other values change
			// nothing.
			if(status.equals("Y")){
				GCMActivity.moneyCredited = "Y";			
				activity.offerDatabase.updateAppStauts(activity.offerJson.getString("sid"),"Y",activity.getString(R.string.app_installed_msg));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
