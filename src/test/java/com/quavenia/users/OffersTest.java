/*
 * Robolectric tests of the offers tab (SpecialOffersFragment in TabsActivity) and the swipeable
 * offer pages, against the stub backend and the local OfferClickStore. Each test waits for the
 * tab's list to fill through offersTab, opens an offer page with swipe, and presses continue with
 * proceed. The address in the resulting browser intent is then fetched from the stub as the
 * browser would. Server-side effects are checked through the store, the tab's offer objects and
 * the action bar balance.
 */
package com.quavenia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.database.OfferClickStore;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The offers tab, the offer pages and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same database the app writes, so the tests can check the offers and click marks
	 * the app saved.
	 */
	private final OfferClickStore store = new OfferClickStore(context);

	private static SpecialOffersFragment offersTab(TabsActivity tabs, int rows) {
		ListView list = (ListView) tabs.findViewById(R.id.list);
		// Returns only once the adapter shows the expected row count, then picks the fragment out
		// of the activity's fragments.
		Backend.waitFor(() -> list.getAdapter() != null && list.getCount() == rows);
		for (Fragment f : tabs.getSupportFragmentManager().getFragments())
			if (f instanceof SpecialOffersFragment)
				return (SpecialOffersFragment) f;
		throw new AssertionError();
	}

	private static TabsActivity tabs() {
		return Robolectric.buildActivity(TabsActivity.class).setup().get();
	}

	/** Opens the offer of this row, as the tab does again each time it is made. */
	private static OfferViewSwipeActivity swipe(SpecialOffersFragment tab, int row) {
		// The new listener's click starts the swipe activity, which is then built from the started
		// intent.
		tab.offersList.setOnItemClickListener(new OfferClickListener(tab));
		shadowOf(tab.offersList).performItemClick(row);
		return Robolectric.buildActivity(OfferViewSwipeActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
	}

	/** The shown page's continue button. */
	private static TextView continueButton(OfferViewSwipeActivity swipe) {
		ViewPager pager = (ViewPager) swipe.findViewById(R.id.offerViewPager);
		// The current page's fragment comes from the pager's adapter, and its view holds the
		// continue button.
		return (TextView) ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(R.id.continue_offer);
	}

	/** Presses the shown page's continue button; returns the page it opens in the browser. */
	private static Uri proceed(OfferViewSwipeActivity swipe) {
		continueButton(swipe).performClick();
		Intent page = shadowOf(swipe).getNextStartedActivity();
		// Null when the press starts no activity, as when an alert is shown instead.
		return page == null ? null : page.getData();
	}

	private static String fetch(Uri page) throws Exception {
		// Rebuilds the path and the still-encoded query for the stub backend, dropping scheme and
		// host.
		return Backend.get(page.getPath() + "?" + page.getEncodedQuery());
	}

	private static String alert() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Drains the main looper first, so the alert is showing before its message is read.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void newUserSeesOffersOpensOneAndContinuesToIt() throws Exception {
		Backend.loggedIn();
		TabsActivity tabs = tabs();
		SpecialOffersFragment tab = offersTab(tabs, 6);
		String[] titles = { "Complete your profile", "Shop Kart", "Tune Box", "Trip Planner", "Daily Deals", "Puzzle Time" };
		// install and register offers in rupees, click and play offers in paise
		String[] amounts = { "5", "15", "10", "20", "50", "25" };
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], tab.offers.get(i).getTitle());
			assertEquals(amounts[i], tab.offers.get(i).getOfferAmt());
		}
		// Row 4, a click offer, gets the red paise icon and an image URL built from its id 104.
		assertEquals(R.drawable.paise_icon_red, tab.offers.get(4).getAmtImageType());
		assertEquals(Backend.URL + "/images/android/104_" + tab.getString(R.string.two_png), tab.offers.get(4).getSponsorImageUrl());
		// All six offers are also saved in the store.
		assertEquals(6, store.getOffersCount());

		ImageView image = (ImageView) tab.offersList.getAdapter().getView(4, null, tab.offersList).findViewById(R.id.offer_image);
		// The image starts as the default drawable and changes once the sponsor image has loaded.
		Backend.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.offer_default);

		OfferViewSwipeActivity swipe = swipe(tab, 4);
		ViewPager pager = (ViewPager) swipe.findViewById(R.id.offerViewPager);
		// Pager items are the tab rows shifted by one: row 4 opens as Daily Deals, item 4 shows
		// Puzzle Time (row 5), and item 3 is Daily Deals, offer 104.
		assertEquals("Daily Deals", swipe.getSupportActionBar().getTitle());
		pager.setCurrentItem(4);
		assertEquals("Puzzle Time", swipe.getSupportActionBar().getTitle());
		pager.setCurrentItem(2);
		assertEquals("Trip Planner", swipe.getSupportActionBar().getTitle());
		pager.setCurrentItem(3);
		Uri page = proceed(swipe);
		// Continuing the click offer opens continueToAdmail, and fetching that page marks the
		// click Y in the store.
		assertEquals("/continueToAdmail.jsp", page.getPath());
		fetch(page);
		assertEquals("Y", store.getOfferClickedStatus("104")[0]);

		// the next opening asks the server, which has credited the click, and marks it installed
		swipe(tab, 4);
		Backend.waitFor(() -> "Y".equals(store.getOffer("104").getInstalledStatus()));
		// Offer 103's page shows the inner button text stored for it.
		assertEquals(store.getOffer("103").getInnerButtonText(), continueButton(swipe(tab, 3)).getText().toString());

		tab.onRefresh();
		TextView balance = (TextView) tabs.findViewById(R.id.actionBarBal);
		// A pull refresh brings the credited balance of 0.5, the 50-paise click shown in rupees,
		// and the completed icon on row 4.
		Backend.waitFor(() -> "0.5".equals(balance.getText().toString()));
		assertEquals(R.drawable.offer_completed_icon, tab.offers.get(4).getImageId());
	}

	/** Fresh stored offers are rebuilt offline; a pull or stale offers fetch them. */
	@Test
	public void freshOffersComeFromTheStoreElseFromTheServer() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		offersTab(tabs(), 6);
		credit(user, "es104");
		// A tab made right away is rebuilt from the store, so the credit given since shows as not
		// done, with the divider image.
		SpecialOffersFragment offline = offersTab(tabs(), 6);
		assertEquals(android.R.drawable.divider_horizontal_dark, offline.offers.get(4).getImageId());
		// A pull fetches from the server, and the completed icon appears.
		offline.onRefresh();
		Backend.waitFor(() -> offline.offers.size() == 6 && offline.offers.get(4).getImageId() == R.drawable.offer_completed_icon);

		credit(user, "es105");
		// A load time 31 minutes old makes the stored offers stale, so the next tab fetches them
		// and shows 105 as completed.
		context.getSharedPreferences("QuaveniaUtils", 0).edit().putLong("offersLoadedTime", System.currentTimeMillis() - 31 * 60000).commit();
		SpecialOffersFragment stale = offersTab(tabs(), 6);
		Backend.waitFor(() -> stale.offers.size() == 6 && stale.offers.get(5).getImageId() == R.drawable.offer_completed_icon);
	}

	/** The server credits a click offer, as its page does when the user opens it in the browser. */
	private void credit(Map<String, String> user, String esid) throws Exception {
		// Builds the encoded id with the app's own QuaveniaUtils.getOfferId, so the stub decodes
		// it as it would a real click.
		fetch(Uri.parse("/continueToAdmail.jsp?id=" + QuaveniaUtils.getOfferId(user.get("ide"), user.get("idp"), esid, "non", "notInstalled", "non", context)));
	}

	/** Installed but unclaimed offers are reported, not shown, and dropped from the store. */
	@Test
	public void installedOffersAreReportedAndDroppedUntilRemoved() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		SpecialOffersFragment tab = offersTab(tabs(), 6);
		PackageInfo shopKart = new PackageInfo();
		shopKart.packageName = "com.example.shopkart";
		// With Shop Kart's package installed, the next refresh drops offer 101 from both the tab
		// and the store.
		shadowOf(context.getPackageManager()).installPackage(shopKart);
		tab.onRefresh();
		Backend.waitFor(() -> tab.offers.size() == 5 && store.getOffersCount() == 5);
		assertNull(store.getOffer("101"));
		String check = "/rest/check_oofferr_sts_serv?ide=" + user.get("ide") + "&idp=" + user.get("idp") + "&eid=es101";
		// The report reaches the server in the background, and the status check answers Y once it
		// has.
		Backend.waitFor(() -> {
			try {
				return Backend.get(check).contains("\"Y\"");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		// removed again, the offer shows as tried
		shadowOf(context.getPackageManager()).deletePackage("com.example.shopkart");
		tab.onRefresh();
		Backend.waitFor(() -> tab.offers.size() == 6);
		// Continuing the re-shown offer opens no page and shows the already-tried alert.
		assertNull(proceed(swipe(tab, 1)));
		assertEquals(tab.getString(R.string.app_already_tried), alert());
	}

	/** An install offer whose credit the server has recorded says so instead of opening again. */
	@Test
	public void installedAfterContinuingTheCreditIsPending() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		SpecialOffersFragment tab = offersTab(tabs(), 6);
		Uri page = proceed(swipe(tab, 2));
		// Row 2, Tune Box, is an install offer and continues through appRedirect.
		assertEquals("/appRedirect.jsp", page.getPath());
		fetch(page);
		// the app's install report (BootReceiver) reaches the server
		Backend.get("/appStatus.jsp?id=" + QuaveniaUtils.getAppStausId(user.get("ide"), user.get("idp"), "com.example.tunebox", "Y", "Installed", context));
		swipe(tab, 2);
		// Reopening asks the server and stores installed as the offer's app status.
		Backend.waitFor(() -> "installed".equals(store.getOffer("102").getAppStatus()));
		assertNull(proceed(swipe(tab, 2)));
		// The next continue opens no page and shows the pending alert.
		assertEquals(tab.getString(R.string.app_pending_alert), alert());
	}

	@Test
	public void anEmptyListSaysNoOffers() {
		// A session with these credentials, made outside Backend, gets an empty offers list.
		new SessionManager(context).createLoginSession("gone@mail.test", "expired");
		TabsActivity tabs = tabs();
		TextView empty = (TextView) tabs.findViewById(R.id.no_offers);
		Backend.waitFor(() -> empty.getText().length() > 0);
		assertEquals(tabs.getString(R.string.no_offers), empty.getText().toString());
		// The progress bar is hidden once the empty message is set.
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.offersProgressBar).getVisibility());
	}

	/** A pull that fails on the network, or starts offline, stops spinning. */
	@Test
	public void aFailedOrOfflinePullStopsSpinning() throws Exception {
		Backend.loggedIn();
		SpecialOffersFragment tab = offersTab(tabs(), 6);
		SwipeRefreshLayout pull = (SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_container);
		// While the backend is down the refresh fails, and the spinner stops by itself.
		Backend.whileDown(() -> {
			tab.onRefresh();
			Backend.waitFor(() -> !pull.isRefreshing());
		});
		ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, onRefresh stops the spinner before returning, so no wait is
		// needed.
		shadowOf(network).setActiveNetworkInfo(null);
		tab.onRefresh();
		assertFalse(pull.isRefreshing());
	}
}
