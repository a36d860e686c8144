/*
 * Robolectric tests of the push and broadcast side of the app, against the stub backend. GCM
 * messages are fed in as the platform delivers them, through the manifest's receivers and then the
 * intent service. Each test then follows the notification, screen, stored preference or stub
 * record that results. The helpers chain: push delivers the RECEIVE broadcast and runs
 * GCMNotificationIntentService on the service intent the receiver started; notified waits for the
 * notification with a given title and unwraps its content intent; open builds the screen from that
 * intent after checking that the intent targets it.
 */
package com.quavenia.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.CheckNotificationActivity;
import com.quavenia.ClickNotificationActivity;
import com.quavenia.CreditNotificationActivity;
import com.quavenia.DebitNotificationActivity;
import com.quavenia.DisplayRegisterActivity;
import com.quavenia.FinishRegistration;
import com.quavenia.GCMActivity;
import com.quavenia.GenericNotificationActivity;
import com.quavenia.MainActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.database.OfferClickStore;
import com.quavenia.session.SessionManager;
import com.quavenia.users.DailyLoginCreditActivity;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/** Pushes as GCM delivers them, the package and referrer broadcasts, and what they lead to, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The host's delivery of a broadcast to the manifest's receivers for it (with their data filters). */
	static void deliver(Intent intent) throws Exception {
		// Receivers are resolved against the manifest, so an intent that matches no receiver's
		// action or data filter reaches none. Each receiver class is instantiated fresh by
		// reflection for the broadcast.
		for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app(), intent);
	}

	/** A GCM push: the RECEIVE broadcast, then the service that the receiver starts. */
	static void push(Intent extras) throws Exception {
		deliver(extras.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// Takes the service start the receiver made; the service is then created and its handler
		// called directly, so the handler runs synchronously within push.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(GCMNotificationIntentService.class, started).create().get().onHandleIntent(started);
	}

	static void push(String message) throws Exception {
		// The string is the JSON payload the service reads from the message extra.
		push(new Intent().putExtra("message", message));
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The intent of the notification with this title, once it is posted. */
	static Intent notified(String title) {
		// A one-element array lets the lambda record the match; when several notifications share a
		// title, the last one in the list wins.
		Intent[] found = new Intent[1];
		Backend.waitFor(() -> {
			for (Notification n : notifications())
				if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)))
					found[0] = shadowOf(n.contentIntent).getSavedIntent();
			return found[0] != null;
		});
		return found[0];
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails at once when the intent targets another component, so every open also checks which
		// screen a notification leads to.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void messagesOpenTheirScreens() throws Exception {
		Backend.loggedIn();
		// Five message types, each with its own title so that notified can tell their
		// notifications apart.
		push("{\"type\":\"credit\",\"sid\":\"11\",\"title\":\"Credited\",\"desc\":\"Offer done\",\"amount\":\"15\"}");
		push("{\"type\":\"loginBonus\",\"sid\":\"12\",\"title\":\"Bonus\",\"desc\":\"Welcome back\",\"amount\":\"1\"}");
		push("{\"type\":\"debit\",\"sid\":\"13\",\"title\":\"Debited\",\"desc\":\"Recharge done\",\"amount\":\"10\"}");
		push("{\"type\":\"generic\",\"title\":\"News\",\"desc\":\"Read this\"}");
		push("{\"type\":\"dailyLogin\",\"title\":\"Daily\",\"desc\":\"Come back\"}");

		Activity credit = open(CreditNotificationActivity.class, notified("Credited"));
		// The credit screen shows the amount with an RS. prefix, so 15 becomes "RS.15".
		assertEquals("RS.15", text(credit, R.id.textView2));
		assertEquals("Offer done", text(credit, R.id.textView1));
		// The login bonus uses the same screen but shows its title where a credit shows its
		// amount.
		assertEquals("Bonus", text(open(CreditNotificationActivity.class, notified("Bonus")), R.id.textView2));
		Activity debit = open(DebitNotificationActivity.class, notified("Debited"));
		// The debit screen shows its title, not its amount, in textView2.
		assertEquals("Debited", text(debit, R.id.textView2));
		assertEquals("Recharge done", text(debit, R.id.textView1));
		// Both screens have the same two buttons: Button01 starts an activity with the
		// showBalanceTab extra, and sign_in_button starts TabsActivity and finishes the screen.
		for (Activity screen : new Activity[] { credit, debit }) {
			screen.findViewById(R.id.Button01).performClick();
			assertEquals("showBalanceTab", next(screen).getStringExtra("showBalanceTab"));
			screen.findViewById(R.id.sign_in_button).performClick();
			assertEquals(TabsActivity.class.getName(), next(screen).getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
		Activity generic = open(GenericNotificationActivity.class, notified("News"));
		assertEquals("News", text(generic, R.id.textView2));
		assertEquals("Read this", text(generic, R.id.textView1));
		// The dailyLogin push leads to the daily credit screen; open's component check is the
		// assertion.
		open(DailyLoginCreditActivity.class, notified("Daily"));
	}

	/** A signup left waiting, its "reg" push, and the notification finishing the registration. */
	@Test
	public void regPushFinishesTheRegistration() throws Exception {
		String mobile = Backend.newMobile();
		// Registers directly through the REST endpoint, which leaves a signup waiting; the vid in
		// its answer names that signup in the reg push.
		String vid = new JSONObject(Backend.get("/rest/registerv4?id=" + QuaveniaUtils.getRegId("push" + mobile + "@mail.test",
				"password1", mobile, "", Backend.device()))).getString("vid");
		push("{\"type\":\"reg\",\"sid\":\"14\",\"title\":\"Finish\",\"desc\":\"Finish it\",\"id\":\"" + vid + "\"}");
		FinishRegistration finish = open(FinishRegistration.class, notified("Finish"));
		// FinishRegistration starts its next screen only later, so the test waits with peek, which
		// leaves the intent in place, and then consumes it with next.
		Backend.waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null);
		assertEquals(TabsActivity.class.getName(), next(finish).getComponent().getClassName());
		// Finishing the registration has also logged the session in.
		assertTrue(new SessionManager(app()).isLoggedIn());
	}

	/** A click push for this offer, and its notification opened: the offer page's address in the browser intent. */
	static String clickOffer(String sid) throws Exception {
		// Each sid gets its own title, so repeated calls in one test find their own notification.
		push("{\"type\":\"click\",\"sid\":\"" + sid + "\",\"title\":\"Click " + sid + "\",\"desc\":\"Try it\"}");
		Activity screen = open(ClickNotificationActivity.class, notified("Click " + sid));
		// Opening the click notification starts a VIEW intent at once, and the intent's data is
		// the offer page address returned to the caller.
		Intent browser = next(screen);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		return browser.getDataString();
	}

	static JSONObject page(String url) throws Exception {
		// The page address carries its fields as URL-safe Base64 JSON in the id query parameter;
		// decoding it gives back what the app sent, such as esid and package.
		return new JSONObject(new String(android.util.Base64.decode(Uri.parse(url).getQueryParameter("id"), android.util.Base64.URL_SAFE), "UTF-8"));
	}

	@Test
	public void offerPushesOpenTheOffer() throws Exception {
		String offer102 = "{\"sid\":\"102\",\"title\":\"New offer\",\"desc\":\"Tune Box pays\"}";
		// Pushed while logged out, this offer posts nothing: after the logged-in push, exactly one
		// notification exists.
		push(offer102);
		Backend.loggedIn();
		push(offer102);
		Intent intent = notified("New offer");
		assertEquals(1, notifications().size());
		// A push with no type is treated as an offer, and its notification carries the sid through
		// to GCMActivity.
		assertEquals("102", intent.getStringExtra("sid"));
		GCMActivity offer = open(GCMActivity.class, intent);
		// The screen shows offer 102's title from the server rather than the push title.
		assertEquals("Tune Box", text(offer, R.id.offer_title));
		offer.findViewById(R.id.continue_offer).performClick();
		String url = next(offer).getDataString();
		// Continuing offer 102 goes through appRedirect; the encoded id holds the offer's esid and
		// package, and the click is marked Y in the local store.
		assertTrue(url, url.startsWith(Backend.URL + "/appRedirect.jsp?id="));
		assertEquals("es102", page(url).getString("esid"));
		assertEquals("com.example.tunebox", page(url).getString("package"));
		assertEquals("Y", new OfferClickStore(app()).getOfferClickedStatus("102")[0]);

		url = clickOffer("103");
		// A click push for 103 continues to the sponsor page instead, and it also marks the click.
		assertTrue(url, url.startsWith(Backend.URL + "/continueToSponsor.jsp?id="));
		assertEquals("es103", page(url).getString("esid"));
		assertEquals("Y", new OfferClickStore(app()).getOfferClickedStatus("103")[0]);

		// With offer 101's package installed, its notification opens the tabs instead of the offer
		// screen.
		install("com.example.shopkart");
		push("{\"sid\":\"101\",\"title\":\"Installed offer\",\"desc\":\"Shop Kart pays\"}");
		assertEquals(TabsActivity.class.getName(), notified("Installed offer").getComponent().getClassName());
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** Runs the step and waits until the AsyncTask it starts has finished and posted its result. */
	static void andItsTask(Runnable step) {
		// AsyncTask's pool is a ThreadPoolExecutor; its completed count is sampled before the
		// step, so any task that finishes afterwards raises the count above it.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		step.run();
		Backend.waitFor(() -> pool.getCompletedTaskCount() > done);
		// A task completes on the pool before its result runs on the main thread, so the main
		// looper is drained afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkPushClearsThePendingMarkOnlyOnceCredited() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		String offerPage = clickOffer("101");
		SharedPreferences marks = prefs("OffersViewFragment");
		// Clicking offer 101 before its package is installed leaves notInstalled under 101_package
		// in the OffersViewFragment preferences.
		assertEquals("notInstalled", marks.getString("101_package", null));
		push("{\"type\":\"check\",\"sid\":\"101\",\"title\":\"Check\",\"desc\":\"Installed?\",\"esid\":\"es101\",\"package\":\"com.example.shopkart\"}");
		Activity check = open(CheckNotificationActivity.class, notified("Check"));
		// Without the package installed, the check screen sends the user to the balance tab and
		// closes.
		assertEquals("showBalanceTab", next(check).getStringExtra("showBalanceTab"));
		assertTrue(check.isFinishing());

		install("com.example.shopkart");
		// Installed but not yet credited on the server, the offer keeps its mark and the balance
		// stays at 0.
		andItsTask(() -> open(CheckNotificationActivity.class, notified("Check")));
		assertEquals("notInstalled", marks.getString("101_package", null));
		assertEquals("0", Backend.balance(user.get("ide"), user.get("idp")));

		// Stripping Backend.URL leaves the path and query; fetching that page on the stub credits
		// the offer, so the next check clears the mark and the balance shows 15.
		Backend.get(offerPage.substring(Backend.URL.length()));
		andItsTask(() -> open(CheckNotificationActivity.class, notified("Check")));
		assertNull(marks.getString("101_package", null));
		assertEquals("15", Backend.balance(user.get("ide"), user.get("idp")));
	}

	@Test
	public void packageChangesAreReportedWithTheClickedFlag() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		clickOffer("102");
		for (String action : new String[] { "ADDED", "CHANGED", "REMOVED" })
			deliver(new Intent("android.intent.action.PACKAGE_" + action, Uri.parse("package:com.example.tunebox")));
		deliver(new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:org.other.app")));
		Set<String> reports = new HashSet<String>();
		// Reports go out in the background, so the test polls the stub's appStatus records until
		// this user's four have arrived; the set absorbs repeats across polls.
		Backend.waitFor(() -> {
			try {
				JSONArray all = new JSONArray(Backend.get("/stub/records?of=appStatus"));
				for (int i = 0; i < all.length(); i++)
					if (user.get("ide").equals(all.getJSONObject(i).getString("ide")))
						reports.add(all.getJSONObject(i).getString("package") + " " + all.getJSONObject(i).getString("status")
								+ " " + all.getJSONObject(i).getString("clicked"));
			} catch (Exception e) {
				// A failing poll fails the test rather than being retried.
				throw new AssertionError(e);
			}
			return reports.size() == 4;
		});
		assertEquals(new HashSet<String>(Arrays.asList("com.example.tunebox Installed Y", "com.example.tunebox Changed Y",
				"com.example.tunebox UnInstalled Y", "org.other.app Installed non")), reports);
	}

	@Test
	public void installReferrerIsStoredReportedAndHandedOn() throws Exception {
		String code = Backend.newUser().get("myRefCode");
		String referrer = "utm_source=invite&refcode=" + code;
		// The referrer receiver hands the same referrer on to the analytics campaign service,
		// which must be declared in the manifest for resolveService to find it.
		deliver(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		Intent campaign = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.google.android.gms.analytics.CampaignTrackingService", campaign.getComponent().getClassName());
		assertEquals(referrer, campaign.getStringExtra("referrer"));
		assertNotNull(app().getPackageManager().resolveService(campaign, 0));
		// The referrer also reaches the stub's referrer records in the background, so the test
		// polls for the code.
		Backend.waitFor(() -> {
			try {
				return Backend.get("/stub/records?of=referrers").contains(code);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Activity register = Robolectric.buildActivity(DisplayRegisterActivity.class).setup().get();
		((TextView) register.findViewById(R.id.reg_email_id)).setText("friend" + code + "@mail.test");
		((TextView) register.findViewById(R.id.reg_pwd_id)).setText("secret123");
		((TextView) register.findViewById(R.id.reg_mobile_id)).setText(Backend.newMobile());
		register.findViewById(R.id.button2).performClick();
		// The registration screen puts the stored refcode into its encoded id; the "?id=" prefix
		// lets page parse the bare extra as a query.
		assertEquals(code, page("?id=" + next(register).getStringExtra("id")).getString("refcode"));
	}

	/** Google Play services present on the device (the host's part). */
	@Implements(GooglePlayServicesUtil.class)
	public static class PlayServicesPresent {
		/**
		 * Makes the Play services check succeed for the tests that declare this shadow; without
		 * it, MainActivity shows the error dialog.
		 */
		@Implementation
		protected static int isGooglePlayServicesAvailable(Context context) {
			return ConnectionResult.SUCCESS;
		}
	}

	/** The server's record of this GCM id, once it has one for the user (null: logged out). */
	static JSONObject registered(String gcmId, String email) {
		// The test polls until the record for this id exists and its user matches. A null email
		// becomes the string "null", which matches optString's fallback when the record has no
		// user.
		JSONObject[] found = new JSONObject[1];
		Backend.waitFor(() -> {
			try {
				found[0] = new JSONObject(Backend.get("/stub/records?of=gcm")).optJSONObject(gcmId);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return found[0] != null && String.valueOf(email).equals(found[0].optString("user", "null"));
		});
		return found[0];
	}

	@Test
	@Config(shadows = PlayServicesPresent.class)
	public void registersThePushIdWithTheServer() throws Exception {
		Backend.device();
		Robolectric.buildActivity(MainActivity.class).setup();
		SharedPreferences gcm = prefs("SpecialOffersFragment");
		// MainActivity gets the registration id in the background and stores it, with the app
		// version, in the SpecialOffersFragment preferences.
		Backend.waitFor(() -> gcm.contains("regId"));
		String regId = gcm.getString("regId", null);
		assertEquals(1, gcm.getInt("appVersion", 0));
		// The server first records the id against the device id with no user; after login,
		// TabsActivity sends it again together with the user's email.
		assertEquals(QuaveniaUtils.getDeviceId(app()), registered(regId, null).getString("imei"));

		Map<String, String> user = Backend.loggedIn();
		Robolectric.buildActivity(TabsActivity.class).setup();
		registered(regId, user.get("email"));
		// After that second registration, from is stored as an empty string.
		assertEquals("", gcm.getString("from", null));
	}

	@Test
	@Config(shadows = PlayServicesPresent.class)
	public void storedIdIsKeptForItsVersionAndAPushedIdReplacesIt() throws Exception {
		Backend.device();
		SharedPreferences gcm = prefs("SpecialOffersFragment");
		// A stored id with app version 1 is kept as it is, so no registration happens and from
		// stays unset.
		gcm.edit().putString("regId", "old-id").putInt("appVersion", 1).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(gcm.contains("from"));
		// Changing the stored version to 0 makes MainActivity register again and replace the old
		// id.
		gcm.edit().putInt("appVersion", 0).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.waitFor(() -> !"old-id".equals(gcm.getString("regId", null)));
		assertEquals(1, gcm.getInt("appVersion", 0));

		Map<String, String> user = Backend.loggedIn();
		String pushed = "pushed-" + user.get("mobile");
		// A push carrying registration_id replaces the stored id and registers it with the server
		// for the logged-in user.
		push(new Intent().putExtra("registration_id", pushed));
		assertEquals(pushed, gcm.getString("regId", null));
		registered(pushed, user.get("email"));
	}

	@Test
	public void withoutPlayServicesTheErrorDialogShowsOnce() {
		// Without the PlayServicesPresent shadow the check fails, and the second MainActivity
		// shows no second dialog.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
