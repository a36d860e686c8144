/*
 * Gives the Robolectric tests one shared stub backend and helpers that reach it through plain HTTP
 * GETs. newUser chains three calls: registerv4 with an id built by QuaveniaUtils, then the stub's
 * SMS record for the texted code, then verifysignup, from which it keeps the returned session
 * keys. loggedIn adds a local login session on top of that. whileDown swaps the JVM-wide
 * ProxySelector for the length of one action. waitFor pumps the main looper so that results from
 * the app's background threads get delivered.
 */
package com.quavenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.quavenia.session.SessionManager;
import com.quavenia.stub.StubServer;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** What the tests share: the stub backend (stubs/server), its users, and waiting for the app's calls to it. */
public final class Backend {

	/**
	 * Evaluated once, when Backend is first used, so every test in the JVM talks to the same
	 * server, and users created by one test stay on it.
	 */
	public static final String URL = StubServer.start();

	private static final Random RANDOM = new Random();

	private Backend() {
	}

	/** A GET on the stub backend, as a setup step or a check of its state. */
	public static String get(String pathAndQuery) throws Exception {
		StringBuilder body = new StringBuilder();
		// Lines are joined without separators, so a multi-line body loses its newlines; the JSON
		// bodies the helpers parse are unaffected.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(URL + pathAndQuery).openStream(), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;)
				body.append(line);
		}
		return body.toString();
	}

	/** The user's balance on the backend, in rupees. */
	public static String balance(String ide, String idp) throws Exception {
		// The amount is returned as the backend's string, so tests compare it against text such as
		// "5".
		return new JSONObject(get("/rest/balance?ide=" + ide + "&idp=" + idp)).getString("amt");
	}

	/** The newest code the backend texted to this mobile ("<code> is your verification code"). */
	public static String code(String mobile) throws Exception {
		// Keeps the text before the first space: "123456 is your verification code" gives
		// "123456".
		return get("/stub/sms?to=" + mobile).split(" ")[0];
	}

	/** The device id (ANDROID_ID) that a real device has and Robolectric's doesn't. */
	public static Context device() {
		Context context = RuntimeEnvironment.getApplication();
		// Written into the settings before any app code reads it; the application context is
		// returned so callers can hand it to QuaveniaUtils.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		return context;
	}

	public static String newMobile() {
		// Always ten digits: "97" plus a zero-padded eight-digit draw, so a draw of 42 gives
		// "9700000042".
		return "97" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A new user signed up and verified on the backend: email, pwd, mobile, ide, idp, myRefCode. */
	public static Map<String, String> newUser() throws Exception {
		Context context = device();
		Map<String, String> user = new HashMap<String, String>();
		user.put("mobile", newMobile());
		// Building the email from the mobile gives each new user a distinct email as well.
		user.put("email", "user" + user.get("mobile") + "@mail.test");
		user.put("pwd", "secret123");
		JSONObject signup = new JSONObject(get("/rest/registerv4?id="
				+ QuaveniaUtils.getRegId(user.get("email"), user.get("pwd"), user.get("mobile"), "", context)));
		// code() must come after registerv4, because reading the texted code only works once the
		// signup has sent it.
		JSONObject session = new JSONObject(get("/rest/verifysignup?vid=" + signup.getString("vid") + "&otp="
				+ code(user.get("mobile")) + "&id=" + QuaveniaUtils.verifySignupId(context)));
		for (String key : new String[] { "ide", "idp", "myRefCode" })
			user.put(key, session.getString(key));
		return user;
	}

	/** A new user, logged in on this device as the login screen leaves it. */
	public static Map<String, String> loggedIn() throws Exception {
		Map<String, String> user = newUser();
		// Only writes the device's local session; the ide and idp it stores were issued by
		// verifysignup.
		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(user.get("ide"), user.get("idp"));
		return user;
	}

	/** Runs the action with the backend out of reach: every connection goes to a proxy port that refuses it. */
	public static void whileDown(Runnable action) {
		// Kept so the finally block can restore it even if the action throws.
		ProxySelector up = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI, the stub backend's included, is sent through port 1 on loopback, so
				// any connection the app or Backend.get opens inside the action fails.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			action.run();
		} finally {
			ProxySelector.setDefault(up);
		}
	}

	/** Runs the main looper until the condition holds: the app's calls answer on background threads. */
	public static void waitFor(BooleanSupplier done) {
		// A wall-clock deadline ten seconds away, checked before each round.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app");
			// Runs the tasks posted to the main thread, such as an AsyncTask's onPostExecute, so
			// the condition can change between checks; the short sleep gives the background
			// threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Turns an interrupted sleep into a test failure rather than silently continuing.
				throw new AssertionError(e);
			}
		}
	}
}
