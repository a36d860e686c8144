/*
 * Turns the special offers reply into the offer list, the offer store and the shown balance. A
 * reply for a fragment without a view is dropped. Otherwise old offers are cleared, the load date
 * is stored, a "login" reply ends the session, and the balance is stored and shown. Each offer is
 * then either listed and stored under one shared time stamp, or, when its app is installed and its
 * credit unclaimed, kept off the list. Of those kept off, status "N" offers are gathered into a
 * comma list and reported through installedOffers. Last, deletePausedOffers runs with that stamp
 * and loading is hidden.
 */
package com.quavenia.users;

import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Special offers load callback
 *
 */
final class SpecialOffersCallback implements Callback<String> {

    /**
     * Fragment object
     */
    final SpecialOffersFragment fragment;

    /**
     * initialize the variables
     * @param fragment : fragment object
     */
    SpecialOffersCallback(SpecialOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError error) {
        // Hiding the loading view here keeps the spinner from staying up after a failed request.
        fragment.hideLoading();
        error.printStackTrace();
    }

    @Override
    public final void success(String result, Response arg1) {
        // Without a view the whole reply is dropped, hideLoading included.
        if (fragment.getView() != null) {
            try {
                if (fragment.offers.size() > 0) {
                    fragment.offers.clear();
                }
                // Stored before parsing, so the date is kept even if the reply then fails to
                // parse.
                QuaveniaUtils.storeOfferLoadedDate(fragment.getActivity());
                // A reply without "login" throws and is ignored, and a logout does not stop the
                // steps below.
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getString("login").equals("login")) {
                        fragment.session.logoutUser();
                        fragment.session.checkLogin();
                    }
                } catch (Exception e) {
                    //ignore
                }
                String offer_install_id = null;
                JSONObject jobj = new JSONObject(result);
                QuaveniaUtils.storeAmount(jobj.getString("balance"),
                        fragment.getActivity());
                ((TabsActivity) fragment.getActivity()).showBalance(jobj
                        .getString("balance"));
                // One stamp is used for every offer stored in this pass, and deletePausedOffers is
                // called with it only after all the inserts.
                String time_stamp = Calendar.getInstance().getTimeInMillis()
                        + "";
                JSONArray offers = jobj.getJSONArray("offers");
                if (offers.length() > 0) {
                    for (int n = 0; n < offers.length(); n++) {
                        JSONObject c = offers.getJSONObject(n);
                        // Collects the sids of offers whose package is installed, whose credit is
                        // unclaimed and whose status is "N". If sids 12 and 30 qualify in turn,
                        // the value becomes "12" and then "12,30"; other offers leave it as it
                        // was.
                        offer_install_id = QuaveniaUtils.isPackageInstalled(
                                c.getString("appPackage"), fragment.getActivity())
                                && c.getString("isCreditClaimed").equals("N")
                                && c.getString("status")
                                .equals("N") ? offer_install_id != null ? offer_install_id
                                + ","
                                + c.getString("sid")
                                : c.getString("sid")
                                : offer_install_id;
                        // Listed and stored only when the app is not installed or the credit is
                        // already claimed, so an installed, unclaimed offer is never shown,
                        // whatever its status.
                        if (!QuaveniaUtils.isPackageInstalled(
                                c.getString("appPackage"),
                                fragment.getActivity())
                                || !c.getString("isCreditClaimed").equals("N")) {
                            fragment.generateOffers(c.getString("sid"),
                                    c.getString("title"),
                                    c.getString("subTitle"),
                                    c.getString("androidDesc"),
                                    c.getString("amt"),
                                    c.getString("appPackage"),
                                    c.getString("buttonText"),
                                    c.getString("isCreditClaimed"),
                                    c.getString("descText"));
                            // The app status comes from a fresh install check; the literal "N"
                            // just before it in the insert is passed as it stands.
                            String app_status = QuaveniaUtils.isPackageInstalled(
                                    c.getString("appPackage"),
                                    fragment.getActivity()) ? fragment
                                    .getString(R.string.app_installed_msg)
                                    : fragment.getString(R.string.app_not_installed_msg);
                            fragment.offerStore.insertOffers(
                                    c.getString("sid"),
                                    c.getString("title"),
                                    c.getString("subTitle"),
                                    c.getString("androidDesc"),
                                    c.getString("steps"), c.getString("amt"),
                                    c.getString("appPackage"),
                                    c.getString("buttonText"),
                                    c.getString("isCreditClaimed"), "N",
                                    app_status, time_stamp,
                                    c.getInt("position"), c.getString("esFWId"),
                                    c.getString("status"),
                                    c.getString("descText"),
                                    c.getString("innerButtonText"),
                                    c.getString("note"));
                        }

                    }
                } else {
                    // An empty "offers" array shows the no offers text, and nothing is reported.
                    TextView emptyView = (TextView) fragment.rootView
                            .findViewById(R.id.no_offers);
                    emptyView.setText(fragment.getString(R.string.no_offers));
                    offer_install_id = null;
                }
                // Skipped when no offer qualified. The collected ids are passed through
                // getOfferInstalledId, together with the user's email and password, before the
                // call.
                if (offer_install_id != null) {
                    ApiService.portService.installedOffers(QuaveniaUtils.getOfferInstalledId(
                            fragment.email,
                            fragment.password,
                            offer_install_id,
                            fragment.getActivity()),
                            new OfferInstalledCallback(this));
                }
                fragment.offerStore.deletePausedOffers(time_stamp);
                fragment.hideLoading();
            } catch (Exception e) {
                // A missing key or bad value stops the pass with the old offers already cleared,
                // but loading is still hidden.
                fragment.hideLoading();
                e.printStackTrace();
            }
        }
    }

}
