/*
 * The lucky offer screen. On creation it loads the user's credentials from SessionManager and
 * requests the offer list through ApiService, and LuckyRsCallback receives the result. The
 * play-store button goes through LuckyRsClickListener, which can call openLuckyOffer to pick an
 * offer from luckyOfferStore and open it in a browser. offerPending links the two: onResume sets
 * it and openLuckyOffer clears it, so repeated taps open at most one offer until the next resume.
 */
package com.quavenia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.database.LuckyOffersDao;
import com.quavenia.model.LuckyOffer;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class LuckyRsFragment extends Fragment {
	LuckyOffersDao luckyOfferStore;
	TextView offerTextView;
	boolean offerPending = true ;
	String email;
	String password;
	// Picks the next lucky offer, marks it clicked and opens it in the browser, at most once per resume.
	static void openLuckyOffer(LuckyRsFragment fragment) {
		try {
			// When the store is null, offerPending is left set, so a later tap can still try once
			// the store has been assigned.
			if (fragment.offerPending && fragment.luckyOfferStore != null) {
				// The flag is cleared before the lookups, so even an exception below uses up this
				// resume's one attempt.
				fragment.offerPending = false;
				LuckyOffer luckyOffer;
				// Offers are tried in this order: a random one matching both "no" filters, then
				// one that is not completed, and otherwise whatever getLuckyOffer returns. All
				// flag values come from R.string.no and R.string.yes.
				if (fragment.luckyOfferStore.getLuckyOffersCount(fragment.getString(R.string.no),
						fragment.getString(R.string.no)) > 0L) {
					luckyOffer = fragment.luckyOfferStore.getRandomLuckyOffer(fragment.getString(R.string.no),
							fragment.getString(R.string.no));
				} else if (fragment.luckyOfferStore.getNotCompletedOffersCount(fragment.getString(R.string.no)) > 0L) {
					luckyOffer = fragment.luckyOfferStore.getNotCompletedOffer(fragment.getString(R.string.no));
				} else {
					luckyOffer = fragment.luckyOfferStore.getLuckyOffer();
				}
				if (luckyOffer != null) {
					// The offer is marked clicked before the browser opens, so it counts as
					// clicked even if starting the activity fails.
					fragment.luckyOfferStore.updatelLuckyOfferClickedStauts(luckyOffer.getOfferId(),
							fragment.getString(R.string.yes));
					// The base URL comes from the quavenia.server system property when it is set,
					// otherwise from the built-in default. The id value is whatever
					// getLuckyOfferId builds from the credentials and the offer's fields.
					String url = System.getProperty("quavenia.server", "http://www.offers-portal.example:8880") + "/lucky.jsp?id="
							+ QuaveniaUtils.getLuckyOfferId(fragment.email, fragment.password,
							luckyOffer.getEncryptedOfferID(), luckyOffer.getStatus(),
							luckyOffer.getAppPackage(), fragment.getActivity());
					fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lucky_rs_fragment,
				container, false);
		SessionManager sessionManager = new SessionManager(getActivity()
				.getApplicationContext());
		sessionManager.checkLogin();
		HashMap<String, String> userDetails = sessionManager
				.getUserDetails();
		// get email
		email = userDetails.get("email");
		// get password
		password = userDetails.get("pwd");
		offerTextView = (TextView) rootView.findViewById(R.id.textView2);
		ApiService.portService.luckyOffers(email, password, new LuckyRsCallback(this));
		((Button) rootView.findViewById(R.id.goToPlaystore)).setOnClickListener(new LuckyRsClickListener(this));
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-arms openLuckyOffer each time the fragment returns to the foreground.
		offerPending = true;
		try {
			QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics)this.getActivity().getApplication();
			Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
			mTracker.setScreenName(getString(R.string.lucky_rs_fragment_screen_name));
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
		
	}
}
