/*
 * Runs the recharge tab for a user whose mobile is not verified (RechargeDevice.user(false)). It
 * walks the verification dialog that either the recharge button or the verify button opens. Each
 * dialog is built from the intent the tab started, and its result is passed back with
 * receiveResult. RechargeDevice.Phone.number is set to the user's mobile before confirm, so
 * codeReadFromSms can wait for the dialog to fill in the code; code() reads the expected value
 * from Backend.
 */
package com.quavenia;

import static com.quavenia.RechargeTest.text;
import static com.quavenia.RechargeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A user whose mobile is not verified verifies it inside the recharge tab. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMobileInRechargeTest {

	private Map<String, String> user;
	private Activity tab;

	@Before
	public void setUp() throws Exception {
		user = RechargeDevice.user(false);
		tab = RechargeDevice.rechargeTab();
		// setUp waits until the tab shows its verify button before any test touches the tab.
		Backend.waitFor(() -> tab.findViewById(R.id.verify_button).getVisibility() == View.VISIBLE);
	}

	@Test
	public void verifiesTheMobileAndGoesOnWithTheRecharge() throws Exception {
		type(tab, R.id.mobileNumber, "9811012345");
		// The operator for the typed number is filled in asynchronously, so the amount and the
		// click wait for it.
		Backend.waitFor(() -> text(tab, R.id.operatorCircle).equals("Vodafone (Delhi)"));
		type(tab, R.id.amountEditText, "10");
		tab.findViewById(R.id.recharge).performClick();
		// For an unverified user the recharge click starts the verification dialog instead of the
		// confirmation.
		Intent verify = shadowOf(tab).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(VerifyMobileInRechargeDialog.class, verify).setup().get();
		type(dialog, R.id.cnf_mobile, user.get("mobile"));
		RechargeDevice.Phone.number = user.get("mobile");
		dialog.findViewById(R.id.confirm).performClick();
		codeReadFromSms(dialog);
		dialog.findViewById(R.id.verify).performClick();
		Backend.waitFor(dialog::isFinishing);

		// With the dialog's result the tab shows the success toast, hides the verify button and
		// goes on to the recharge confirmation.
		shadowOf(tab).receiveResult(verify, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertEquals("Mobilenumber updated successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tab.findViewById(R.id.verify_button).getVisibility());
		assertEquals(RechargeConfirmationActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		assertEquals("{\"verified\":\"Y\"}", Backend.get("/rest/checkMobile?ide=" + user.get("ide") + "&idp=" + user.get("idp")));
	}

	@Test
	public void refusesABadNumberAndAWrongCodeAndResends() throws Exception {
		tab.findViewById(R.id.verify_button).performClick();
		Activity dialog = Robolectric.buildActivity(VerifyMobileInRechargeDialog.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		// Replacing the first digit with 5 gives a number the dialog refuses.
		type(dialog, R.id.cnf_mobile, "5" + user.get("mobile").substring(1));
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals("Invalid mobile number.", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.cnf_mobile, user.get("mobile"));
		RechargeDevice.Phone.number = user.get("mobile");
		dialog.findViewById(R.id.confirm).performClick();
		codeReadFromSms(dialog);
		// A leading 0 makes the entry one digit longer than the code, so it can't match.
		type(dialog, R.id.verification_code, "0" + code());
		dialog.findViewById(R.id.verify).performClick();
		Backend.waitFor(() -> "Invalid verification code.".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the dialog open for another try.
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.resend_verification_code).performClick();
		Backend.waitFor(() -> "verification code resent to your mobile successfully.".equals(ShadowToast.getTextOfLatestToast()));
		codeReadFromSms(dialog);
	}

	private void codeReadFromSms(Activity dialog) {
		// The null check covers the time before the dialog's layout holds the processing view. The
		// wait ends only when that view is hidden and the code field equals the backend's code.
		Backend.waitFor(() -> dialog.findViewById(R.id.processing) != null && dialog.findViewById(R.id.processing).getVisibility() != View.VISIBLE
				&& text(dialog, R.id.verification_code).equals(code()));
	}

	private String code() {
		try {
			return Backend.code(user.get("mobile"));
		} catch (Exception e) {
			// Wraps the checked exception so code() can be called inside waitFor's lambda.
			throw new IllegalStateException(e);
		}
	}
}
