/*
 * Watches the mobile-number field and, once it holds a plausible number, asks the server for its
 * operator, with OperatorLookupCallback applying the reply.
 */
package com.quavenia.users;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavenia.session.SessionManager;
import com.quavenia.service.ApiService;

import java.util.HashMap;

final class PhoneNumberWatcher implements TextWatcher {
	final RechargeActivity activity;

	PhoneNumberWatcher(RechargeActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		try {
			String cn = s.toString().trim();

			// Only exactly ten digits after trimming, starting with 9, 8 or 7, start a lookup;
			// e.g. 9812345678 sends prefix 9812 with the stored email and password.
			if(cn.matches("\\d{10}")) {				
				char ch = cn.charAt(0);
				if(ch == '9' || ch == '8' || ch == '7') {
					SessionManager session = new SessionManager(activity.getActivity());
					HashMap<String, String> details = session.getUserDetails();
					ApiService.portService.findOP(details.get("email"), details.get("pwd"), cn.substring(0, 4), new OperatorLookupCallback(this));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
