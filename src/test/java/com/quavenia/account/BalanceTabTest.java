/*
 * Checks the balance tab of TabsActivity against the stub backend: totals, the paged credit and
 * debit histories, leaving by pressing back twice, and the logout that an expired session's answer
 * causes. earner() builds a user with 16 referral credits and 16 recharges once, keeps it in a
 * static field and logs it in again on every call. pagedHistory opens a history and waits for the
 * first 15 rows. It then makes one failed load inside Backend.whileDown, loads the second page and
 * checks that all 16 rows are distinct. row() renders a single adapter row so its views can be
 * read.
 */
package com.quavenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavenia.account.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.DisplayLoginActivity;
import com.quavenia.MainActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.session.SessionManager;
import com.quavenia.util.ImageFileCache;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The balance tab, its paging, back twice to exit and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTabTest {

	/**
	 * Static, so the costly account is built at most once while the class stays loaded, and later
	 * tests reuse it.
	 */
	private static Map<String, String> earner;

	private final Context context = Backend.device();

	/** A user with 16 credit rows (friends who joined with the code) and 16 debit rows (recharges): two pages each. */
	private Map<String, String> earner() throws Exception {
		if (earner == null) {
			Map<String, String> u = Backend.newUser();
			// Each round adds one credit from a new friend joining with the code, and one
			// recharge. The first call with otp non returns an otp, and the second sends that otp
			// with the code the backend holds for the user's mobile.
			for (int i = 0; i < 16; i++) {
				Map<String, String> friend = Backend.newUser();
				Backend.get("/rest/creditReferralAmount?id=" + QuaveniaUtils.getRfEncId(u.get("myRefCode"), friend.get("ide"), friend.get("idp"), context));
				String otp = new JSONObject(recharge(u, "non", null)).getString("otp");
				recharge(u, otp, Backend.code(u.get("mobile")));
			}
			earner = u;
		}
		// Logs the earner in again on every call, since a test may have replaced the session.
		new SessionManager(context).createLoginSession(earner.get("ide"), earner.get("idp"));
		return earner;
	}

	private String recharge(Map<String, String> u, String otp, String code) throws Exception {
		return Backend.get("/rest/rechargev2?id=" + QuaveniaUtils.getRechargeId(u.get("ide"), u.get("idp"), "1_Airtel",
				"9810012345", "5", "10", otp, code, null, "N", context));
	}

	static View row(ListView rows, int i) {
		// A null convertView makes the adapter build a fresh row, so rows off screen can be read
		// too.
		return rows.getAdapter().getView(i, null, rows);
	}

	private static TabsActivity balanceTab() {
		TabsActivity tabs = tabs("");
		Backend.waitFor(() -> text(tabs, R.id.balance).length() > 0);
		return tabs;
	}

	/**
	 * Opens a history; checks it reads two pages, each row once, the second again at the end once
	 * a try has failed on the network, and asks for nothing after the last.
	 */
	private ListView pagedHistory(TabsActivity tabs, int button, int list, int progress, int tid) {
		tabs.findViewById(button).performClick();
		idle();
		ListView rows = (ListView) tabs.findViewById(list);
		// The first page holds 15 rows; with 16 rows stored, one more page is due.
		Backend.waitFor(() -> rows.getCount() == 15);
		// Scrolling to the last row inside whileDown starts a load that fails; the progress bar
		// turning INVISIBLE marks that failure.
		Backend.whileDown(() -> {
			rows.setSelection(14);
			Backend.waitFor(() -> tabs.findViewById(progress).getVisibility() == View.INVISIBLE);
		});
		// Selecting the last row again retries the second page, which brings in row 16.
		rows.setSelection(14);
		Backend.waitFor(() -> rows.getCount() == 16);
		// Sixteen distinct ids show that no row was added twice by the failed try and the retry.
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 16; i++)
			ids.add(((TextView) row(rows, i).findViewById(tid)).getText().toString());
		assertEquals(16, ids.size());
		rows.setSelection(15);
		idle(); // at the end again, after the last page: nothing is asked for
		assertEquals(View.GONE, tabs.findViewById(progress).getVisibility());
		return rows;
	}

	@Test
	public void balanceTabShowsTotalsAndBothHistoriesPageByPage() throws Exception {
		earner();
		TabsActivity tabs = tabs(null);
		tabs.findViewById(R.id.view1).performClick(); // the balance in the action bar
		Backend.waitFor(() -> tabs.findViewById(R.id.balance) != null && text(tabs, R.id.balance).length() > 0);
		// Each credit and each recharge counts 10: 16 × 10 = 160 on both sides, so the balance and
		// the action bar both read 0.
		assertEquals("160", text(tabs, R.id.creditAmt));
		assertEquals("160", text(tabs, R.id.debitAmt));
		assertEquals("0", text(tabs, R.id.balance));
		assertEquals("0", text(tabs, R.id.actionBarBal));

		ListView credits = pagedHistory(tabs, R.id.creditHistory, R.id.creditList, R.id.crdtProgressBar, R.id.crdtTid);
		// Row 15 is the last one, from the second page.
		assertTrue(((TextView) row(credits, 15).findViewById(R.id.crdtDes)).getText()
				.toString().startsWith("Your friend user"));
		back(tabs);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.balanceView).getVisibility());

		ListView debits = pagedHistory(tabs, R.id.debitHistory, R.id.debitList, R.id.debtProgressBar, R.id.dbtTid);
		View row = row(debits, 0);
		assertEquals("9810012345\nAirtel", ((TextView) row.findViewById(R.id.dbtDes)).getText().toString());
		Spanned status = (Spanned) ((TextView) row.findViewById(R.id.dbt_status)).getText();
		assertEquals("Status : Success", status.toString());
		assertEquals(0xff49a208, status.getSpans(0, status.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		back(tabs);
	}

	@Test
	public void newUserHasNoHistoryAndNoFurtherPage() throws Exception {
		Backend.loggedIn();
		TabsActivity tabs = balanceTab();
		assertEquals("0", text(tabs, R.id.balance));
		int[][] histories = { { R.id.creditHistory, R.id.creditList, R.id.crdtProgressBar }, { R.id.debitHistory, R.id.debitList, R.id.debtProgressBar } };
		for (int[] history : histories) {
			ShadowToast.reset();
			tabs.findViewById(history[0]).performClick();
			Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			ListView rows = (ListView) tabs.findViewById(history[1]);
			rows.requestLayout(); // the list is at its end again: no page is asked for
			idle();
			assertEquals(0, rows.getCount());
			assertEquals(View.GONE, tabs.findViewById(history[2]).getVisibility());
			back(tabs);
		}
		// The last toast comes from the debit history, the second one in the loop.
		assertEquals("No debit history", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceExitsThroughMainActivityWhichClearsBalanceAndImages() throws Exception {
		Backend.loggedIn();
		// Puts a file in the image cache so the exit's clean-up can be observed.
		File image = new ImageFileCache(context).getFile("http://images/1.png");
		assertTrue(image.createNewFile());
		TabsActivity tabs = balanceTab();
		assertEquals("0", QuaveniaUtils.getAmount(context));
		tabs.findViewById(R.id.creditHistory).performClick();
		idle();
		// The first back only closes the history. The second shows the hint and keeps the
		// activity, and the third finishes it and starts MainActivity.
		back(tabs); // leaves the history, does not count
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.balanceView).getVisibility());
		back(tabs);
		assertFalse(tabs.isFinishing());
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		back(tabs);
		assertTrue(tabs.isFinishing());
		Intent exit = shadowOf(tabs).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
		// MainActivity opened from the exit intent finishes at once, after clearing the stored
		// amount and the cached image.
		MainActivity main = open(MainActivity.class, exit);
		assertTrue(main.isFinishing());
		assertEquals(null, QuaveniaUtils.getAmount(context));
		assertFalse(image.exists());
	}

	@Test
	public void loginAnswerLogsOutToTheLoginScreen() throws Exception {
		// The backend's answer for the expired session logs out and opens the login screen with
		// CLEAR_TOP, so activities above it are dropped.
		new SessionManager(context).createLoginSession("expired", "expired");
		TabsActivity tabs = tabs("");
		Backend.waitFor(() -> !new SessionManager(context).isLoggedIn());
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(DisplayLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
