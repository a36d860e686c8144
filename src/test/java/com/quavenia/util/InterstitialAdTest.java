package com.quavenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.DisplayLoginActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.users.DailyLoginCreditSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Interstitials through the real ads library, which reaches no ad network here (no INTERNET granted). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

	/** The ad requests the ads library has started. */
	static long requests() {
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("Starting ad request")).count();
	}

	@Test
	public void interstitialsLoadAtMostAsOftenAsAllowed() throws Exception {
		Map<String, String> user = Backend.newUser();
		Activity login = Robolectric.buildActivity(DisplayLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.email)).setText(user.get("email"));
		((TextView) login.findViewById(R.id.password)).setText(user.get("pwd"));
		login.findViewById(R.id.sign_in_button).performClick();
		Backend.waitFor(login::isFinishing);
		Robolectric.buildActivity(TabsActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		assertEquals(1, requests());
		Robolectric.buildActivity(TabsActivity.class).setup();
		assertEquals(1, requests());

		Robolectric.buildActivity(DailyLoginCreditSuccessActivity.class).setup();
		assertEquals(2, requests());
		QuaveniaUtils ads = new QuaveniaUtils();
		ads.interstitialAd(RuntimeEnvironment.getApplication(), "ca-app-pub-3940256099942544/1033173712");
		assertTrue(ads.interstitial.isLoading());
		// The ad network's answer: the listener shows the ad, and none is loaded again today.
		ads.interstitial.getAdListener().onAdLoaded();
		Robolectric.buildActivity(DailyLoginCreditSuccessActivity.class).setup();
		assertEquals(3, requests());
	}
}
