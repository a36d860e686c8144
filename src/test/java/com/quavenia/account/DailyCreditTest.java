/*
 * Robolectric tests of the daily login credit against the backend stub. In the first test, a claim
 * made from the drawer goes through the success screen to the credit history and the balance,
 * after which the claim button stays off. In the second, a claim the server already holds for the
 * day is refused on the phone. Both tests use the user that Backend.loggedIn sets up when the test
 * instance is made, and open each screen with the Screens helpers from the intent the previous
 * screen started.
 */
package com.quavenia.account;

import static com.quavenia.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.users.DailyLoginCreditActivity;
import com.quavenia.users.DailyLoginCreditSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The daily login credit: once a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyCreditTest {

	/**
	 * JUnit makes a new instance for each test method, so this runs once per test; the "ide" and
	 * "idp" entries identify the user in the REST calls and balance checks.
	 */
	private final Map<String, String> user = Backend.loggedIn();

	/**
	 * The throws clause lets the field initializer's call throw checked exceptions, since Java
	 * makes every constructor declare what instance initializers can throw.
	 */
	public DailyCreditTest() throws Exception {
	}

	@Test
	public void claimedOnceThenShownInTheCreditHistoryAndTheButtonIsOffForTheDay() {
		// Row 8 of the drawer on freshly set-up tabs starts the daily credit screen; drawer
		// returns that started intent, and open builds the screen from it.
		DailyLoginCreditActivity daily = open(DailyLoginCreditActivity.class, drawer(tabs(null), 8));
		daily.findViewById(R.id.claimLoginCredit).performClick();
		// The test waits until the screen finishes after the claim, and only then reads the
		// success screen intent it started.
		Backend.waitFor(daily::isFinishing);
		DailyLoginCreditSuccessActivity done = open(DailyLoginCreditSuccessActivity.class, shadowOf(daily).getNextStartedActivity());
		// The success screen's buttons are the children of the first view under the content root,
		// and child 0 is the one pressed here.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) done.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick(); // VIEW CREDIT HISTORY

		TabsActivity tabs = open(TabsActivity.class, shadowOf(done).getNextStartedActivity());
		// The wait needs the credit list both to exist and to have exactly one row, the daily
		// credit just claimed.
		Backend.waitFor(() -> tabs.findViewById(R.id.creditList) != null && ((ListView) tabs.findViewById(R.id.creditList)).getCount() == 1);
		ListView rows = (ListView) tabs.findViewById(R.id.creditList);
		TextView des = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.crdtDes);
		assertTrue(des.getText().toString().startsWith("Daily login bonus"));
		// The action bar balance is polled, since it shows 1 only once the credit is counted.
		Backend.waitFor(() -> text(tabs, R.id.actionBarBal).equals("1"));

		// A new daily screen, opened with no intent, reads today's claim and shows its button
		// disabled with the claimed label.
		Button again = (Button) open(DailyLoginCreditActivity.class, null).findViewById(R.id.claimLoginCredit);
		assertFalse(again.isEnabled());
		assertEquals("Already claimed", again.getText().toString());
	}

	@Test
	public void aSecondClaimTheSameDayIsRefused() throws Exception {
		// claimed today already, on another phone
		Backend.get("/rest/dailyLoginCredits?ide=" + user.get("ide") + "&idp=" + user.get("idp") + "&ip=");
		DailyLoginCreditActivity daily = open(DailyLoginCreditActivity.class, null);
		Button claim = (Button) daily.findViewById(R.id.claimLoginCredit);
		claim.performClick();
		// The refusal comes back asynchronously, so the test waits for the button to turn off
		// before checking its label and the toast.
		Backend.waitFor(() -> !claim.isEnabled());
		assertEquals("Already claimed", claim.getText().toString());
		assertEquals("Already claimed", ShadowToast.getTextOfLatestToast());
		// Unlike a successful claim, the refusal keeps the screen open, and the balance stays at
		// the 1 credited by the server-side claim.
		assertFalse(daily.isFinishing());
		assertEquals("1", Backend.balance(user.get("ide"), user.get("idp")));
	}
}
