/*
 * Drives the entry screens under Robolectric against the stub backend. Each test builds an
 * activity with start, fills fields with type and presses buttons with click. It then waits
 * through next or toast for the started activity or the toast, because the app's network work ends
 * on background threads. Screens are chained by hand: the intent one activity starts is passed to
 * start for the next, and dialog results are handed back with receiveResult. The Before hook gives
 * every AsyncTask its own thread, and the After hook clears the version property so no test leaks
 * it into another.
 */
package com.quavenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavenia.session.SessionManager;
import com.quavenia.util.OperatorCodes;
import com.quavenia.util.QuaveniaUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Start, log in, register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginRegisterTest {

	/** The app's AsyncTasks get threads of their own, not the serial queue that other tests' 20 s SMS polls hold. */
	@Before
	public void ownThreads() {
		// Starting a new thread per task means a long task left over from another test can't hold
		// up the login and registration tasks here. Tasks then run side by side, so the tests wait
		// for outcomes instead of assuming an order.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
	}

	/**
	 * Runs after every test, so the newer server version that newerServerVersionAlertsOnce sets
	 * can't make a later start open the update alert.
	 */
	@After
	public void version() {
		System.clearProperty("quavenia.stub.version");
	}

	/**
	 * setup drives the activity through its lifecycle to resumed and visible on the main looper
	 * before returning it.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The wait only peeks, so the intent is taken off the queue once, by getNextStartedActivity;
	 * successive calls therefore return started intents in the order they were started.
	 */
	static Intent next(Activity a) {
		Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Polls the latest toast instead of asserting once, because the message may come from a
	 * background task. If the same text is expected twice, ShadowToast must be reset in between,
	 * or the earlier toast satisfies the wait at once.
	 */
	static void toast(String text) {
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startLoggedOutReportsDeviceAndShowsLoginAndRegister() {
		Context ctx = Backend.device();
		MainActivity main = start(MainActivity.class, null);
		// The start screen reports the device in the background; the test waits for devicePref to
		// read saved before it looks at the buttons.
		Backend.waitFor(() -> "saved".equals(main.prefs.getString("devicePref", null)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.userLogin).getVisibility());
		click(main, R.id.userRegister);
		assertEquals(DisplayRegisterActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.userLogin);
		assertEquals(DisplayLoginActivity.class.getName(), next(main).getComponent().getClassName());
		// The referral amount is fetched separately, so the test only ends once the first entry it
		// stores is non-empty.
		Backend.waitFor(() -> !"".equals(QuaveniaUtils.getReferralAmount(ctx)[0]));
	}

	@Test
	public void startLoggedInChecksMobileThenSplashLoadsOperatorsAndOpensTabs() throws Exception {
		Context ctx = Backend.device();
		Backend.loggedIn();
		MainActivity main = start(MainActivity.class, null);
		// A logged-in start opens the splash screen at once, while the mobile check's result
		// reaches preferences later, hence the separate wait.
		Intent splash = next(main);
		assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
		Backend.waitFor(() -> "Y".equals(QuaveniaUtils.getDataFromPref(ctx, "isMobileExists")));
		SplashScreen screen = start(SplashScreen.class, splash);
		Backend.waitFor(() -> "TL".equals(OperatorCodes.operatorCodes.get("Telenor")));
		// Moves the main looper's clock on by 1.5 s so the splash screen's delayed step runs;
		// without it no tabs activity would be started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(TabsActivity.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void newerServerVersionAlertsOnce() throws Exception {
		Backend.device();
		Backend.loggedIn();
		// With this property set the start screen opens the update alert instead of the splash
		// screen. A second start with the property still set goes to the splash screen, so the
		// alert shows only once.
		System.setProperty("quavenia.stub.version", "2");
		Intent alert = next(start(MainActivity.class, null));
		assertEquals(UpdateAlertActivity.class.getName(), alert.getComponent().getClassName());
		TextView msg = start(UpdateAlertActivity.class, alert).findViewById(R.id.updateMsg);
		assertEquals("Update to new version : 1.1", msg.getText().toString());
		assertEquals(SplashScreen.class.getName(), next(start(MainActivity.class, null)).getComponent().getClassName());
	}

	@Test
	public void logInWithEmailOpensTabs() throws Exception {
		Map<String, String> user = Backend.newUser();
		DisplayLoginActivity login = start(DisplayLoginActivity.class, null);
		type(login, R.id.email, user.get("email"));
		type(login, R.id.password, user.get("pwd"));
		click(login, R.id.sign_in_button);
		assertEquals(TabsActivity.class.getName(), next(login).getComponent().getClassName());
		// The session keeps the user's ide value under its email key, not the text typed into the
		// email field.
		assertEquals(user.get("ide"), new SessionManager(login).getUserDetails().get("email"));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
		Map<String, String> user = Backend.newUser();
		DisplayLoginActivity login = start(DisplayLoginActivity.class, null);
		// Refusals are checked in form order: empty email, then empty password, then a wrong
		// password that the server answers.
		click(login, R.id.sign_in_button);
		toast("Enter email/mobile");
		type(login, R.id.email, user.get("mobile"));
		click(login, R.id.sign_in_button);
		toast("Enter password");
		type(login, R.id.password, "wrong-pass");
		click(login, R.id.sign_in_button);
		toast("Login Failed!");
		assertNull(shadowOf(login).peekNextStartedActivity());
		// Clears the last toast so the next wait needs a new Login Failed! toast rather than the
		// one already shown.
		ShadowToast.reset();
		// The same click inside Backend.whileDown must end in the same failure toast.
		Backend.whileDown(() -> {
			click(login, R.id.sign_in_button);
			toast("Login Failed!");
		});
		// After both failures the activity's progressDialog field is back to null.
		assertNull(login.progressDialog);
	}

	/** The code screen opens on a phone whose SMS inbox can't be read. */
	@Test
	public void mobileVerificationOpensWithoutAnSmsInbox() {
		// The code field starts empty because no message could be read.
		EditText code = start(MobileVerificationActivity.class, null).findViewById(R.id.editText1);
		assertEquals("", code.getText().toString());
	}

	@Test
	public void registerVerifyAndEnterFriendsCode() throws Exception {
		Map<String, String> friend = Backend.newUser();
		String mobile = Backend.newMobile();
		DisplayRegisterActivity register = start(DisplayRegisterActivity.class, null);
		// Building the email from a fresh mobile gives every run an account that isn't registered
		// yet.
		type(register, R.id.reg_email_id, "new" + mobile + "@mail.test");
		type(register, R.id.reg_pwd_id, "password1");
		type(register, R.id.reg_mobile_id, mobile);
		click(register, R.id.button2);
		Intent confirmIntent = next(register);
		RegMobileConfirmationDialogActivity confirm = start(RegMobileConfirmationDialogActivity.class, confirmIntent);
		assertEquals(mobile, ((TextView) confirm.findViewById(R.id.cnf_mobile)).getText().toString());
		click(confirm, R.id.confirm);
		// Results don't pass between separately built activities, so the dialog's result code and
		// intent are handed to the register screen here, which then starts the verification
		// screen.
		shadowOf(register).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		Intent verifyIntent = next(register);
		VerifyMobileAtRegistration verify = start(VerifyMobileAtRegistration.class, verifyIntent);
		String code = Backend.code(mobile);
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(verify, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
		click(verify, R.id.verify);
		toast("Invalid verification code.");
		click(verify, R.id.resend_verification_code);
		toast("verification code resent to your mobile successfully.");
		// The code read before the resend is still accepted after it.
		type(verify, R.id.verification_code, code);
		click(verify, R.id.verify);
		Intent referrer = next(verify);
		assertEquals(UpdateReferrerActivity.class.getName(), referrer.getComponent().getClassName());
		UpdateReferrerActivity update = start(UpdateReferrerActivity.class, referrer);
		type(update, R.id.referrer_editText1, friend.get("myRefCode"));
		click(update, R.id.sub_button1);
		assertEquals(TabsActivity.class.getName(), next(update).getComponent().getClassName());
		Map<String, String> session = new SessionManager(update).getUserDetails();
		// Entering the friend's referral code leaves the new user's balance at 5 and the friend's
		// at 10.
		assertEquals("5", Backend.balance(session.get("email"), session.get("pwd")));
		assertEquals("10", Backend.balance(friend.get("ide"), friend.get("idp")));
	}

	@Test
	public void registerRefusesBadFormAndTakenMobile() throws Exception {
		// Checks go in form order, email format, then password length, then mobile length, and
		// none of these failures opens another screen.
		Map<String, String> user = Backend.newUser();
		DisplayRegisterActivity register = start(DisplayRegisterActivity.class, null);
		type(register, R.id.reg_email_id, "not-an-email");
		click(register, R.id.button2);
		toast("Inavalid email.");
		type(register, R.id.reg_email_id, "other" + user.get("email"));
		type(register, R.id.reg_pwd_id, "short");
		click(register, R.id.button2);
		toast("Invalid password. Min 8 and max 20 characters and no spaces in between password.");
		type(register, R.id.reg_pwd_id, "password1");
		type(register, R.id.reg_mobile_id, "98100");
		click(register, R.id.button2);
		toast("Mobile number must be 10 digits.");
		assertNull(shadowOf(register).peekNextStartedActivity());
		type(register, R.id.reg_mobile_id, user.get("mobile"));
		click(register, R.id.button2);
		Intent confirm = next(register);
		// Gives the register screen the result it reads from the dialog: status confirm plus the
		// id extra copied from the intent it started.
		shadowOf(register).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("status", "confirm")
				.putExtra("id", confirm.getStringExtra("id")));
		// The server refuses the mobile because newUser has already registered it.
		toast("Mobile already existed.");
	}

	@Test
	public void updateReferrerRefusesUnknownCodeAndSkipGoesOn() throws Exception {
		Backend.loggedIn();
		UpdateReferrerActivity update = start(UpdateReferrerActivity.class, null);
		// An unknown code only shows a toast and leaves the screen open; skip then goes on to the
		// tabs.
		type(update, R.id.referrer_editText1, "NOSUCH");
		click(update, R.id.sub_button1);
		toast("Invalid code.");
		click(update, R.id.skip_textView1);
		assertEquals(TabsActivity.class.getName(), next(update).getComponent().getClassName());
	}

	@Test
	public void forgotPasswordSentForKnownEmailOnly() throws Exception {
		Map<String, String> user = Backend.newUser();
		ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
		TextView status = forgot.findViewById(R.id.status);
		type(forgot, R.id.userEmailAddress, user.get("email"));
		click(forgot, R.id.forgot_pwd);
		// Status texts are compared with the string resources. The second address, prefixed with
		// nobody, is unknown to the server and gives the failure text.
		String sent = forgot.getString(R.string.forgot_password_status_success);
		Backend.waitFor(() -> sent.equals(status.getText().toString()));
		type(forgot, R.id.userEmailAddress, "nobody" + user.get("email"));
		click(forgot, R.id.forgot_pwd);
		String failed = forgot.getString(R.string.forgot_password_status_failure);
		Backend.waitFor(() -> failed.equals(status.getText().toString()));
	}
}
