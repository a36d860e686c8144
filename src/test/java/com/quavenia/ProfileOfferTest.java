/*
 * Exercises the complete-your-profile offer. profileOffer waits for the offer list in the tabs to
 * hold six entries, opens the first, and builds CompleteYourProfile from the intent that was
 * started. fill and pickBirthDate set the form, and refusal presses update and returns the toast
 * while asserting that nothing was opened. One test walks a full profile through to a credited
 * balance; the other refuses one missing field at a time.
 */
package com.quavenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile offer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOfferTest {

	private static CompleteYourProfile profileOffer() {
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		ListView list = (ListView) tabs.findViewById(R.id.list);
		// The adapter appears only after the offers load; six rows are expected, and row 0 is the
		// profile offer.
		Backend.waitFor(() -> list.getAdapter() != null && list.getCount() == 6);
		shadowOf(list).performItemClick(0);
		return Robolectric.buildActivity(CompleteYourProfile.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
	}

	/**
	 * Index 0 of each spinner is the unselected choice, which the refusal test relies on.
	 */
	private static void fill(CompleteYourProfile profile, String name, int gender, int city, int income) {
		((EditText) profile.findViewById(R.id.reg_name_id)).setText(name);
		((Spinner) profile.findViewById(R.id.reg_gender_id)).setSelection(gender);
		((Spinner) profile.findViewById(R.id.reg_city_id)).setSelection(city);
		((Spinner) profile.findViewById(R.id.income)).setSelection(income);
	}

	private static void pickBirthDate(CompleteYourProfile profile) {
		profile.findViewById(R.id.reg_dob_id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so (1990, 4, 5) is shown as "05-May-90".
		picker.updateDate(1990, 4, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date-set callback posted to the main looper so that the field is filled before
		// the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String refusal(CompleteYourProfile profile) {
		// Cleared so that a toast left by an earlier check cannot pass for this one.
		ShadowToast.reset();
		profile.findViewById(R.id.update_profile).performClick();
		assertNull(shadowOf(profile).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void completedProfileIsCredited() throws Exception {
		Backend.loggedIn();
		CompleteYourProfile profile = profileOffer();
		fill(profile, "Asha Rao", 2, 3, 2);
		pickBirthDate(profile);
		assertEquals("05-May-90", ((EditText) profile.findViewById(R.id.reg_dob_id)).getText().toString());
		profile.findViewById(R.id.update_profile).performClick();
		// The update goes to the backend in the background and only then starts TabsActivity.
		Backend.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
		Intent back = shadowOf(profile).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), back.getComponent().getClassName());

		// the offers reload and bring the new balance
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, back).setup().get();
		TextView balance = (TextView) tabs.findViewById(R.id.actionBarBal);
		// The balance in the action bar reaches "5" once the reloaded offers bring the credited
		// amount.
		Backend.waitFor(() -> "5".equals(balance.getText().toString()));
	}

	@Test
	public void incompleteProfilesAreRefused() throws Exception {
		Backend.loggedIn();
		CompleteYourProfile profile = profileOffer();
		// The checks run in a fixed order (name, length, gender, date of birth, city, income);
		// each case repairs the previous field and breaks the next. "Ash" has three letters, below
		// the minimum of four.
		fill(profile, "", 1, 1, 1);
		assertEquals("Enter Name", refusal(profile));
		fill(profile, "Ash", 1, 1, 1);
		assertEquals("Name minimum 4 maximum 20", refusal(profile));
		fill(profile, "Asha", 0, 1, 1);
		assertEquals("Select Gender", refusal(profile));
		fill(profile, "Asha", 1, 1, 1);
		assertEquals("Select date of birth", refusal(profile));
		// The date is picked here because date of birth is checked before city.
		pickBirthDate(profile);
		fill(profile, "Asha", 1, 0, 1);
		assertEquals("Select city", refusal(profile));
		fill(profile, "Asha", 1, 1, 0);
		assertEquals("Select income", refusal(profile));
	}
}
