/*
 * Walks the recharge tab from number entry through confirmation, OTP and result, plus the form's
 * fill-in aids and its refusals. setUp creates a verified user with an earned balance and opens
 * the tab through the splash. Each screen is built by hand from the intent the previous one
 * started, and results are fed back with receiveResult. The OTP step reads its code through
 * RechargeDevice.Phone, which starts returning texts once its number is set. The balance and debit
 * record are then checked on the backend.
 */
package com.quavenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.util.QuaveniaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The recharge tab, from the number to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	private Map<String, String> user;
	private TabsActivity tab;

	@Before
	public void setUp() throws Exception {
		// the OTP poll gets a thread of its own, not the serial queue that other tests' 20 s SMS polls hold
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
		user = RechargeDevice.user(true);
		tab = RechargeDevice.rechargeTab();
	}

	@Test
	public void rechargesANumberThroughTheOtpStep() throws Exception {
		// Typing the number starts an asynchronous operator lookup, which the test waits on
		// through the label.
		type(tab, R.id.mobileNumber, "9811012345");
		Backend.waitFor(() -> text(tab, R.id.operatorCircle).equals("Vodafone (Delhi)"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.specialRecharge).getVisibility());
		type(tab, R.id.amountEditText, "10");
		tab.findViewById(R.id.recharge).performClick();

		// The confirmation screen shows the amount as "Rs. 10".
		Activity confirm = Robolectric.buildActivity(RechargeConfirmationActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		assertEquals("Rs. 10", text(confirm, R.id.textView8));
		// Set just before confirming, so the provider starts returning the backend's texts for
		// this number when the OTP poll reads the inbox.
		RechargeDevice.Phone.number = user.get("mobile");
		confirm.findViewById(R.id.button2).performClick();
		Backend.waitFor(confirm::isFinishing);
		// The inbox must be read off the main thread, or a wait for the text would freeze the
		// screen.
		assertFalse(RechargeDevice.Phone.readOnMainThread);

		Activity otp = Robolectric.buildActivity(RechargeSecondStepActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
		// The OTP screen fills the code from the inbox; it must equal the code the stub texted.
		String code = text(otp, R.id.editText1);
		assertEquals(Backend.code(user.get("mobile")), code);
		// A leading "0" makes the code wrong, and the backend answers "Invalid OTP.".
		type(otp, R.id.editText1, "0" + code);
		otp.findViewById(R.id.button1).performClick();
		Backend.waitFor(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
		type(otp, R.id.editText1, code);
		otp.findViewById(R.id.button1).performClick();
		Backend.waitFor(otp::isFinishing);

		Activity result = Robolectric.buildActivity(RechargeSuccessActivity.class, shadowOf(otp).getNextStartedActivity()).setup().get();
		assertTrue(text(result, R.id.textView1).contains("9811012345 is successful"));
		result.findViewById(R.id.home_button).performClick();
		assertEquals(TabsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		// The balance drops from 25 to 15 after a Rs.10 recharge.
		assertEquals("15", Backend.balance(user.get("ide"), user.get("idp")));
		// The debit list fetched with b=1 must hold an entry naming the number, operator and
		// circle.
		assertTrue(Backend.get("/rest/debit?ide=" + user.get("ide") + "&idp=" + user.get("idp") + "&b=1").contains("No : 9811012345 and Provider : Vodafone Circle : Delhi"));
	}

	@Test
	public void planContactAndDrawerFillTheForm() throws Exception {
		tab.findViewById(R.id.browsePalns).performClick();
		Intent browse = shadowOf(tab).getNextStartedActivity();
		Activity plans = Robolectric.buildActivity(BrowsePlans.class, browse).setup().get();
		((Spinner) plans.findViewById(R.id.plans_mobile_operator)).setSelection(0);
		((Spinner) plans.findViewById(R.id.circle_spinner2)).setSelection(4);
		((Spinner) plans.findViewById(R.id.plan_type_spinner3)).setSelection(0);
		plans.findViewById(R.id.showPlans).performClick();
		Backend.waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
		Intent listed = shadowOf(plans).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(ListOfPlans.class, listed).setup().get();
		// The analytics screen name records the plan path chosen on the plans screen.
		assertEquals("Plans/Airtel/Delhi/Topup", ((QuaveniaGoogleAnalytics) list.getApplication()).getTracker(TrackerType.APP_TRACKER).get("&cd"));
		ListView rows = (ListView) list.findViewById(R.id.plansListView1);
		assertEquals(3, rows.getCount());
		// Row 1 is the Rs.20 plan, as the amount check below shows.
		rows.performItemClick(null, 1, 1);
		// Results travel back by hand, from the list to the plans screen and then from the plans
		// screen to the tab.
		shadowOf(plans).receiveResult(listed, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		shadowOf(tab).receiveResult(browse, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
		assertEquals("Airtel (Delhi)", text(tab, R.id.operatorCircle));
		assertEquals("20", text(tab, R.id.amountEditText));
		tab.findViewById(R.id.contacts).performClick();
		Intent pick = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The URI ending in 7 matches Phone's only contact, "+91 98110-12345", which the form
		// shows as "9811012345".
		shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
		assertEquals("9811012345", text(tab, R.id.mobileNumber));
		Backend.waitFor(() -> text(tab, R.id.operatorCircle).equals("Vodafone (Delhi)"));
		tab.findViewById(R.id.operatorCircle).performClick();
		ListView drawer = (ListView) tab.findViewById(R.id.rcg_list_slidermenu);
		// The drawer is clicked twice, operator first and then circle; positions 2 and 14 give
		// Idea (Mumbai), sent as operator id 3 and circle id 15.
		drawer.performItemClick(null, 2, 2);
		drawer.performItemClick(null, 14, 14);
		assertEquals("Idea (Mumbai)", text(tab, R.id.operatorCircle));
		tab.findViewById(R.id.recharge).performClick();
		Bundle info = shadowOf(tab).getNextStartedActivity().getBundleExtra("rechargeInfo");
		assertEquals("3 15 20 9811012345", info.getString("operator_id") + " " + info.getString("circle_id") + " "
				+ info.getString("amount") + " " + info.getString("mobile"));
	}

	@Test
	public void checksRefuseTheForm() {
		// Each case is number, expected operator label (empty when the lookup finds none), amount
		// and expected toast; 26 is above the user's balance of 25.
		String[][] cases = { { "9811012345", "Vodafone (Delhi)", "9", "Recharge amount must be grater than or equal to Rs.10." },
				{ "9700012345", "", "10", "Select Operator and circle." },
				{ "5811012345", "", "10", "Invalid mobile number." },
				{ "9431012345", "BSNL (Bihar & Jharkhand)", "26", "Low balance." } };
		for (String[] c : cases) {
			type(tab, R.id.mobileNumber, c[0]);
			// Waiting for the label, empty included, ensures the lookup has settled before the
			// amount is typed.
			Backend.waitFor(() -> text(tab, R.id.operatorCircle).equals(c[1]));
			type(tab, R.id.amountEditText, c[2]);
			tab.findViewById(R.id.recharge).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// A refusal must not open any screen.
			assertNull(shadowOf(tab).getNextStartedActivity());
		}
	}

	@Test
	public void serverRefusalClosesTheConfirmation() {
		// The local balance is raised to 100 so the local check passes, while the backend still
		// holds 25 and refuses 30.
		QuaveniaUtils.storeAmount("100", tab);
		type(tab, R.id.mobileNumber, "9811012345");
		Backend.waitFor(() -> text(tab, R.id.operatorCircle).equals("Vodafone (Delhi)"));
		type(tab, R.id.amountEditText, "30");
		tab.findViewById(R.id.recharge).performClick();
		Activity confirm = Robolectric.buildActivity(RechargeConfirmationActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		confirm.findViewById(R.id.button2).performClick();
		Backend.waitFor(confirm::isFinishing);
		assertEquals("Low balance.", ShadowToast.getTextOfLatestToast());
		// After the refusal the confirmation closes and opens nothing.
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
