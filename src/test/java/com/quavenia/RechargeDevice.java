/*
 * Builds the device state the recharge tests run in. rechargeTab goes through the splash screen so
 * that the operator and circle lists are loaded before the tabs open on the recharge page. Phone
 * is one content provider registered for both the SMS inbox and the contacts; it pulls the
 * backend's latest text for a set number each time the inbox is queried. user creates and logs in
 * a user with an earned balance and resets Phone's static state, so it must run before each test
 * that reads the inbox.
 */
package com.quavenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.quavenia.session.SessionManager;
import com.quavenia.util.OperatorCodes;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The recharge tab's world: the page in the tabs, the phone's SMS inbox and contacts, a user who has earned a balance. */
public final class RechargeDevice {

	/** The tabs that the splash opens once it has loaded the operators and circles, on the recharge page. */
	public static TabsActivity rechargeTab() {
		// The ids are static and would survive from an earlier test; clearing them makes the wait
		// below see the splash's own load.
		OperatorCodes.operatorIds.clear();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Backend.waitFor(() -> !OperatorCodes.operatorIds.isEmpty());
		// Advancing the main looper clock by 1.5 s lets the splash fire its delayed start of the
		// next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// Index 2 is the recharge page.
		tabs.changetab(2);
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/** The phone's SMS inbox and contacts. What the backend texts to this phone's number arrives when the inbox is read. */
	public static class Phone extends ContentProvider {
		/**
		 * While null, queries fetch nothing from the backend.
		 */
		public static String number;
		/** Whether the app read the SMS inbox on the main thread, where a wait for a text freezes the screen. */
		static boolean readOnMainThread;
		/**
		 * Newest first; each entry holds the message body and the time it was added, in
		 * milliseconds.
		 */
		static final List<Object[]> inbox = new ArrayList<Object[]>();
		static final String CONTACT = "+91 98110-12345";

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean contacts = uri.getAuthority().equals("com.android.contacts");
			MatrixCursor found = new MatrixCursor(new String[] { contacts ? "data1" : "body" });
			if (contacts) {
				// Only the selection argument "7" matches a contact, the one RechargeTest picks
				// through a URI ending in 7.
				if (args[0].equals("7"))
					found.addRow(new Object[] { CONTACT });
				return found;
			}
			// The or-assignment keeps the flag true once any read happened on the main thread.
			readOnMainThread |= Looper.getMainLooper().isCurrentThread();
			try {
				String text = number == null ? "" : Backend.get("/stub/sms?to=" + number);
				// A text is added only if it differs from the newest stored message, so two
				// queries seeing the same text store it once.
				if (!text.isEmpty() && (inbox.isEmpty() || !text.equals(inbox.get(0)[0])))
					inbox.add(0, new Object[] { text, System.currentTimeMillis() });
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			for (Object[] sms : inbox)
				if ((Long) sms[1] > Long.parseLong(args[0])) {
					found.addRow(new Object[] { sms[0] });
					break;
				}
			return found;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private RechargeDevice() {
	}

	/**
	 * A user logged in on this phone (its number) who earned Rs.25 from two offers, the balance
	 * loaded as the app loads it. Unverified: signed up through the push that
	 * finishes a registration, no code typed.
	 */
	public static Map<String, String> user(boolean verified) throws Exception {
		Context context = Backend.device();
		// A verified user comes from newUser; an unverified one signs up and completes through
		// finishRegistration, with no code typed.
		Map<String, String> user = verified ? Backend.newUser() : new HashMap<String, String>();
		if (!verified) {
			user.put("mobile", Backend.newMobile());
			JSONObject signup = new JSONObject(Backend.get("/rest/registerv4?id=" + QuaveniaUtils.getRegId(
					"u" + user.get("mobile") + "@mail.test", "secret123", user.get("mobile"), "", context)));
			JSONObject session = new JSONObject(Backend.get("/rest/finishRegistration?vid=" + signup.getString("vid")
					+ "&id=" + QuaveniaUtils.verifySignupId(context)));
			user.put("ide", session.getString("ide"));
			user.put("idp", session.getString("idp"));
		}
		new SessionManager(context).createLoginSession(user.get("ide"), user.get("idp"));
		String ide = user.get("ide"), idp = user.get("idp");
		// Two offer redirects followed by an installed report for 101 and 102 earn the balance;
		// RechargeTest expects 15 after a Rs.10 recharge, so 25 before it.
		for (String[] offer : new String[][] { { "es101", "com.example.shopkart" }, { "es102", "com.example.tunebox" } })
			Backend.get("/appRedirect.jsp?id=" + QuaveniaUtils.getOfferId(ide, idp, offer[0], "non", "notInstalled", offer[1], context));
		Backend.get("/rest/offerinstalled?id=" + QuaveniaUtils.getOfferInstalledId(ide, idp, "101,102", context));
		// The backend balance is stored locally, as the app does, so local balance checks see it.
		QuaveniaUtils.storeAmount(Backend.balance(ide, idp), context);
		// Statics persist across tests in the JVM, so the number, inbox and flag are reset for
		// every user.
		Phone.number = null;
		Phone.inbox.clear();
		Phone.readOnMainThread = false;
		// The same class serves both authorities; query tells them apart by the URI's authority.
		Robolectric.setupContentProvider(Phone.class, "sms");
		Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
		return user;
	}
}
