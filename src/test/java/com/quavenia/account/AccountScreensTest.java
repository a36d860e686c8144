/*
 * Exercises the drawer's account screens for a user that is logged in when each test object is
 * built. Tests open the tabs, ask drawer for the intent of a row index and build that activity
 * with open. toast() waits for a toast, returns its text and resets, so each assertion sees only
 * the message that followed its own click. Changing the mobile uses two helpers: changeScreen
 * makes the start screen record that the mobile exists before opening the screen, and changeTo
 * submits the number and waits until the code has been read from the SMS provider.
 */
package com.quavenia.account;

import static com.quavenia.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavenia.AboutActivity;
import com.quavenia.Backend;
import com.quavenia.ChangeMobileNumber;
import com.quavenia.FeedbackActivity;
import com.quavenia.MainActivity;
import com.quavenia.R;
import com.quavenia.RechargeDevice;
import com.quavenia.TabsActivity;
import com.quavenia.VerifyChangedMobileNumber;
import com.quavenia.session.SessionManager;
import com.quavenia.users.StopNotificationsActivity;
import com.quavenia.users.UserProfileActivity;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The drawer's account screens: feedback, profile, notification setting, change mobile, about, rate and share. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh logged-in user. The
	 * empty constructor declares the checked exception this initializer can throw, as Java
	 * requires.
	 */
	private final Map<String, String> user = Backend.loggedIn();

	public AccountScreensTest() throws Exception {
	}

	private String toast() {
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting means the next call must wait for a newer toast instead of returning this one
		// again.
		ShadowToast.reset();
		return text;
	}

	@Test
	public void feedbackNeedsATypeAndATextAndTheFormIsResetWhenSent() {
		// Drawer row 4 opens feedback. A type is checked before the text, and text of only spaces
		// counts as empty.
		FeedbackActivity feedback = open(FeedbackActivity.class, drawer(tabs(null), 4));
		Spinner type = (Spinner) feedback.findViewById(R.id.spinner1);
		EditText text = (EditText) feedback.findViewById(R.id.editText1);
		text.setText("Recharge was quick");
		feedback.findViewById(R.id.button1).performClick();
		assertEquals("Select feedback type", toast());
		type.setSelection(1);
		text.setText("   ");
		feedback.findViewById(R.id.button1).performClick();
		assertEquals("Enter feedback", toast());
		text.setText("Recharge was quick");
		feedback.findViewById(R.id.button1).performClick();
		assertEquals("Feedback sent successfully", toast());
		// After a send the form is back to its start: spinner on Select, empty text, button
		// reading SEND.
		assertEquals("Select", type.getSelectedItem());
		assertEquals("", text.getText().toString());
		assertEquals("SEND", text(feedback, R.id.button1));
	}

	@Test
	public void profileShowsNameEmailAndMobile() throws Exception {
		// an expired session's answer logs out and is not kept as the profile
		new SessionManager(Backend.device()).createLoginSession("expired", "expired");
		open(UserProfileActivity.class, null);
		// Waits until the app has dropped the session.
		Backend.waitFor(() -> !new SessionManager(Backend.device()).isLoggedIn());
		new SessionManager(Backend.device()).createLoginSession(user.get("ide"), user.get("idp"));
		// Completes the profile directly through the backend so the screen has a name to show.
		Backend.get("/rest/completeProfile?ide=" + user.get("ide") + "&idp=" + user.get("idp") + "&profile="
				+ QuaveniaUtils.getCompleteProfileId("Asha Rao", "F", "01-01-1990", "1", "1", Backend.device()));
		UserProfileActivity profile = open(UserProfileActivity.class, drawer(tabs(null), 9));
		// A filled mobile field marks the profile answer as applied to the screen.
		Backend.waitFor(() -> text(profile, R.id.mobile).length() > 0);
		assertEquals("Asha Rao", text(profile, R.id.userName));
		assertEquals(user.get("email"), text(profile, R.id.email));
		assertEquals(user.get("mobile"), text(profile, R.id.mobile));
	}

	@Test
	public void notificationSettingIsSavedOnTheServerAndShownOnReturn() {
		// Drawer row 10 opens the setting, which starts switched on.
		Intent setting = drawer(tabs(null), 10);
		CompoundButton toggle = (CompoundButton) open(StopNotificationsActivity.class, setting).findViewById(R.id.notificationsStauts);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// The screen is opened again inside the wait because the state it shows comes from the
		// server when it opens.
		Backend.waitFor(() -> !((CompoundButton) open(StopNotificationsActivity.class, setting).findViewById(R.id.notificationsStauts)).isChecked());

		// With a wrong idp the server refuses: the toast reads Not Updated, and reopening still
		// shows the setting off.
		new SessionManager(Backend.device()).createLoginSession(user.get("ide"), "wrong");
		CompoundButton refused = (CompoundButton) open(StopNotificationsActivity.class, setting).findViewById(R.id.notificationsStauts);
		refused.performClick();
		assertEquals("Not Updated", toast());
		assertFalse(((CompoundButton) open(StopNotificationsActivity.class, setting).findViewById(R.id.notificationsStauts)).isChecked());
	}

	/** Opens change mobile from the drawer (shown for a verified mobile only). */
	private ChangeMobileNumber changeScreen() {
		assertEquals(11, ((ListView) tabs(null).findViewById(R.id.list_slidermenu)).getCount());
		// Opening MainActivity makes the app check the mobile. Waiting for isMobileExists to read
		// Y means the tabs built next list change mobile.
		MainActivity start = open(MainActivity.class, null);
		Backend.waitFor(() -> "Y".equals(QuaveniaUtils.getDataFromPref(start, "isMobileExists")));
		return open(ChangeMobileNumber.class, drawer(tabs(null), 11));
	}

	/** Sends the new number; answers the code screen once the code is in. */
	private VerifyChangedMobileNumber changeTo(ChangeMobileNumber change, String mobile) {
		((EditText) change.findViewById(R.id.new_mobile_no)).setText(mobile);
		change.findViewById(R.id.change_mobile).performClick();
		VerifyChangedMobileNumber verify = open(VerifyChangedMobileNumber.class, shadowOf(change).getNextStartedActivity());
		// Sets the phone's number and registers the SMS content provider under authority sms, so
		// the code screen can read the message after confirm.
		RechargeDevice.Phone.number = mobile;
		Robolectric.setupContentProvider(RechargeDevice.Phone.class, "sms");
		verify.findViewById(R.id.confirm).performClick();
		// The null check covers the time before the code field is laid out.
		Backend.waitFor(() -> verify.findViewById(R.id.verification_code) != null
				&& ((EditText) verify.findViewById(R.id.verification_code)).length() > 0);
		return verify;
	}

	@Test
	public void changeMobileReadsTheCodeFromTheSmsResendsAndVerifies() throws Exception {
		String mobile = Backend.newMobile();
		ChangeMobileNumber change = changeScreen();
		((EditText) change.findViewById(R.id.new_mobile_no)).setText("6" + mobile.substring(1));
		change.findViewById(R.id.change_mobile).performClick();
		assertEquals("Invalid mobile number.", toast());
		VerifyChangedMobileNumber verify = changeTo(change, mobile);
		EditText code = (EditText) verify.findViewById(R.id.verification_code);
		assertEquals(Backend.code(mobile), code.getText().toString());
		// Clearing the field lets the wait below show that the resent code was read again.
		code.setText("");
		verify.findViewById(R.id.resend_verification_code).performClick();
		assertEquals("Verification code sent again", toast());
		Backend.waitFor(() -> code.length() > 0);
		verify.findViewById(R.id.verify).performClick();
		assertEquals("Mobile number verified", toast());
		assertTrue(verify.isFinishing());
		// The backend profile now holds the new mobile.
		String profile = Backend.get("/rest/profile?ide=" + user.get("ide") + "&idp=" + user.get("idp"));
		assertEquals(mobile, new JSONObject(profile).getString("mobile"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		String mobile = Backend.newMobile();
		VerifyChangedMobileNumber verify = changeTo(changeScreen(), mobile);
		EditText code = (EditText) verify.findViewById(R.id.verification_code);
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		code.setText(Backend.code(mobile).equals("000000") ? "111111" : "000000");
		verify.findViewById(R.id.verify).performClick();
		assertEquals("Invalid verification code.", toast());
		assertFalse(verify.isFinishing());
		assertEquals("VERIFY", text(verify, R.id.verify));
		String profile = Backend.get("/rest/profile?ide=" + user.get("ide") + "&idp=" + user.get("idp"));
		// The refused code leaves the profile on the old mobile.
		assertEquals(user.get("mobile"), new JSONObject(profile).getString("mobile"));
	}

	@Test
	public void aboutOpensAndRateAndShareHandTheirIntentsOn() {
		TabsActivity tabs = tabs(null);
		// Row 5 shows the about_text resource as the first child of the content view. Row 6 gives
		// a VIEW intent for the store listing, and row 7 gives a SEND intent whose text carries
		// the download page.
		AboutActivity about = open(AboutActivity.class, drawer(tabs, 5));
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
		Intent rate = drawer(tabs, 6);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.quavenia", rate.getDataString());
		Intent share = drawer(tabs, 7);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("download.jsp"));
	}
}
