/*
 * Checks the Lucky Rs tab by reading the same LuckyOffersDao store the app fills. luckyPage opens
 * the tab and waits until the steps text is shown and the store holds three uncompleted offers.
 * pick then presses the button and decodes the chosen offer id from the lucky.jsp link it opens,
 * so repeated picks show the order in which offers are chosen.
 */
package com.quavenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.TextView;

import com.quavenia.database.LuckyOffersDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The Lucky Rs page. */
@RunWith(RobolectricTestRunner.class)
public class LuckyRsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Opened on the application context, so it reads the same offer store the app writes.
	 */
	private final LuckyOffersDao store = new LuckyOffersDao(context);
	/**
	 * Set by luckyPage and used by pick, so luckyPage must run first.
	 */
	private ActivityController<TabsActivity> tabs;

	private LuckyRsFragment luckyPage() {
		tabs = Robolectric.buildActivity(TabsActivity.class).setup();
		// Index 1 is expected to be the Lucky Rs tab.
		tabs.get().getSupportActionBar().getTabAt(1).select();
		TextView steps = (TextView) tabs.get().findViewById(R.id.textView2);
		// The counts with flags "N" and "Y" summing to 3 means the offers have been loaded from
		// the backend into the store.
		Backend.waitFor(() -> steps.getText().length() > 0 && store.getNotCompletedOffersCount("N") + store.getNotCompletedOffersCount("Y") == 3);
		for (Fragment f : tabs.get().getSupportFragmentManager().getFragments())
			if (f instanceof LuckyRsFragment)
				return (LuckyRsFragment) f;
		throw new AssertionError();
	}

	/** Presses the button and returns the lucky offer that the opened page is for. */
	private String pick(LuckyRsFragment page) throws Exception {
		// Each pick sends the tabs through a pause and a resume before the button is pressed.
		tabs.pause().resume();
		page.getView().findViewById(R.id.goToPlaystore).performClick();
		Uri lucky = shadowOf(tabs.get()).getNextStartedActivity().getData();
		assertEquals("/lucky.jsp", lucky.getPath());
		// The id parameter is URL-safe Base64 of a JSON object; decoding it gives the offerId of
		// the chosen offer.
		return new JSONObject(new String(Base64.decode(lucky.getQueryParameter("id"), Base64.URL_SAFE), "UTF-8")).getString("offerId");
	}

	@Test
	public void luckyPageListsStepsAndOpensALuckyOffer() throws Exception {
		Backend.loggedIn();
		LuckyRsFragment page = luckyPage();
		assertTrue(page.offerTextView.getText().toString().startsWith("1. Tap the button"));
		pick(page);
		// one of the three is now marked clicked
		assertEquals(1, store.getNotCompletedOffersCount("N") - store.getLuckyOffersCount("N", "N"));
	}

	/** Unclicked offers not yet installed first, then any not installed, then any. */
	@Test
	public void picksUnclickedThenNotInstalledThenAny() throws Exception {
		Backend.loggedIn();
		// Installing this package is expected to make offer lk501 count as installed, so the picks
		// below must avoid it while uninstalled offers remain.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.luckyone";
		shadowOf(context.getPackageManager()).installPackage(installed);
		LuckyRsFragment page = luckyPage();
		// Each pick marks its offer clicked, so the second prefers the other unclicked,
		// uninstalled offer.
		String first = pick(page), second = pick(page);
		assertNotEquals(first, second);
		assertNotEquals("lk501", first);
		assertNotEquals("lk501", second);
		// With no unclicked uninstalled offer left, the third pick falls back to a clicked
		// uninstalled one, so lk501 is still avoided.
		assertNotEquals("lk501", pick(page));
		for (String[] offer : new String[][] { { "502", "lk502" }, { "503", "lk503" } })
			store.insertLuckyOffers(offer[0], offer[1], "", "Y", "0");
		pick(page);
	}
}
