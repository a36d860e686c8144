/*
 * Applies the server's operator lookup to the recharge screen. A failed call clears the operator,
 * circle and special flag. A JSON reply sets the special marker and, when its "op" value names a
 * known operator and circle, fills the operator field. Malformed or unmatched replies leave
 * earlier values in place.
 */
package com.quavenia.users;

import android.view.View;

import com.quavenia.util.CircleCodes;
import com.quavenia.util.OperatorCodes;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class OperatorLookupCallback implements Callback<String> {

	final PhoneNumberWatcher watcher;

	OperatorLookupCallback(PhoneNumberWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public final void failure(RetrofitError e) {
		e.printStackTrace();
		watcher.activity.special = false;
		watcher.activity.operator = null;
		watcher.activity.circle = null;
		watcher.activity.specialView.setVisibility(View.INVISIBLE);
		watcher.activity.operatorInput.setText("");
	}

	@Override
	public final void success(String str, Response response) {
		final String CC  = "&";

		// A body that is not valid JSON leaves json null, and the screen is then left untouched.
		JSONObject json = null;		

		try {
			json = new JSONObject(str);   
		} catch (Exception e) { }

		if(json != null) {
			try {
				// Only the exact string Y turns the flag on; a missing key throws and is handled
				// as false below.
				watcher.activity.special = "Y".equals(json.getString("special"));
				if(watcher.activity.special)
					watcher.activity.specialView.setVisibility(View.VISIBLE);
				else 
					watcher.activity.specialView.setVisibility(View.INVISIBLE);
			} catch(Exception e) {
				watcher.activity.special = false;
				watcher.activity.specialView.setVisibility(View.INVISIBLE);
			}

			String op = null;
			String cr = null;

			try {
				String resp = json.getString("op");

				// "operator&circle"; a circle name may itself contain '&'
				String[] info = resp.split(CC);

				// String.split treats & as a plain character here; e.g. "A&B & C" gives three
				// pieces, rejoined into circle "B & C". Any other piece count changes nothing.
				if(info.length == 2) {
					op = info[0].trim();
					cr = info[1].trim();

					// Both names must be keys in the code tables; otherwise the previous operator
					// and circle stay as they were.
					if(OperatorCodes.operatorCodes.get(op) != null && CircleCodes.circleCodes.get(cr) != null) {				
						watcher.activity.operatorInput.setText(op + " (" + cr + ")");
						watcher.activity.operator = op;
						watcher.activity.circle = cr;
					}
				} else if(info.length == 3) {
					op = info[0].trim();
					cr = (info[1]+CC+info[2]).trim();

					if(OperatorCodes.operatorCodes.get(op) != null && CircleCodes.circleCodes.get(cr) != null) {				
						watcher.activity.operatorInput.setText(op + " (" + cr + ")");
						watcher.activity.operator = op;
						watcher.activity.circle = cr;
					}
				}
			} catch(Exception e) {
				watcher.activity.operator = null;
				watcher.activity.circle = null;
				watcher.activity.operatorInput.setText("");

				e.printStackTrace();
			}
		}
	}
}
