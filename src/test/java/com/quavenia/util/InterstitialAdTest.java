/*
 * Robolectric test of how often the app requests interstitial ads, counted from the ads library's
 * own log lines. The shadow lets the real loadAd run and then reports the ad as loaded to the
 * app's listener, so the app's show-and-count logic goes on without a network.
 */
package com.quavenia.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.DisplayLoginActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.users.DailyLoginCreditSuccessActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;

/** Interstitials through the real ads library, which reaches no ad network here (no INTERNET granted): AdNetwork answers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.gms.ads", shadows = InterstitialAdTest.AdNetwork.class)
public class InterstitialAdTest {

	/** The ad network's answer (the host's part): the library asks for the ad, and it has loaded. */
	@Implements(InterstitialAd.class)
	public static class AdNetwork {
		@RealObject
		InterstitialAd ad;

		@Implementation
		protected void loadAd(AdRequest request) {
			// Direct calls the library's own loadAd and skips this shadow, so the request is
			// started and logged as usual.
			reflector(Library.class, ad).loadAd(request);
			// The load is then reported to the app's listener at once, as if the network had
			// answered.
			ad.getAdListener().onAdLoaded();
		}

		@ForType(InterstitialAd.class)
		interface Library {
			@Direct
			void loadAd(AdRequest request);
		}
	}

	/** The ad requests the ads library has started. */
	static long requests() {
		// ShadowLog keeps the library's log lines, and only the Ads lines starting with "Starting
		// ad request" are counted.
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("Starting ad request")).count();
	}

	@Test
	public void interstitialsLoadAtMostAsOftenAsAllowed() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		// the screens after the daily credit and the histories: one a day, counted once one has loaded and shown
		Robolectric.buildActivity(DailyLoginCreditSuccessActivity.class).setup();
		// A second success screen on the same day makes no new request.
		assertEquals(1, requests());
		Robolectric.buildActivity(DailyLoginCreditSuccessActivity.class).setup();
		assertEquals(1, requests());

		// the tabs after a login: one, whatever the day's count, and not again on the next opening
		Activity login = Robolectric.buildActivity(DisplayLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.email)).setText(user.get("email"));
		((TextView) login.findViewById(R.id.password)).setText(user.get("pwd"));
		// A real login through the login screen, which starts the tabs intent and finishes.
		login.findViewById(R.id.sign_in_button).performClick();
		Backend.waitFor(login::isFinishing);
		Robolectric.buildActivity(TabsActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// The tabs built from the login's intent request one ad, and a plain second opening
		// requests none.
		assertEquals(2, requests());
		Robolectric.buildActivity(TabsActivity.class).setup();
		assertEquals(2, requests());
	}
}
