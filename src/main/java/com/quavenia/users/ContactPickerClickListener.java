/*
 * Opens the system picker over phone-number contacts when clicked and expects its result under
 * request code 1111.
 */
package com.quavenia.users;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class ContactPickerClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	ContactPickerClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			// request code of the contact picker
			activity.startActivityForResult(intent, 1111);
		} catch (Exception e) {
			// If starting the pick fails, for example because no app handles the intent, the error
			// is only logged and the click has no visible effect.
			e.printStackTrace();
		}
	}
}
