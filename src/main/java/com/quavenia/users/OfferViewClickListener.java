/*
 * Decides what a tap on a special offer does. It uses the fragment's offer and a private
 * preferences file named after OffersViewFragment, where a "<offer id>_package" entry holds either
 * the app installed or the app not installed message. The branches are tried in order and the
 * first match wins. They give a pending alert, an already tried alert, a recorded install state
 * followed by opening the offer, or opening the offer directly.
 */
package com.quavenia.users;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.quavenia.R;
import com.quavenia.util.QuaveniaUtils;

/**
 * Special Offers Click and install the application
 *
 */
final class OfferViewClickListener implements View.OnClickListener {

    /**
     * OffersViewFragment object
     */
    final OffersViewFragment fragment;

    /**
     * Initalize the variable
     * @param fragment : fragment object
     */
    OfferViewClickListener(OffersViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            SharedPreferences offerPrefer = fragment.getActivity()
                    .getSharedPreferences(
                            OffersViewFragment.class.getSimpleName(),
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = offerPrefer.edit();
            // Pending means status "N", a stored entry saying not installed, and an app status
            // that now says installed. Only the third branch writes that entry, on an earlier tap.
            if ((fragment.offer.getStatus().equals("N")
                    && offerPrefer.getString(
                    fragment.offer.getOffer_id() + "_package", "")
                    .equals(fragment
                            .getString(R.string.app_not_installed_msg)) && fragment.offer
                    .getAppStatus().equals(
                            fragment.getString(R.string.app_installed_msg)))) {
                QuaveniaUtils.showAlert(
                        fragment.getString(R.string.app_pending_alert),
                        fragment.getActivity());
            } else if ((fragment.offer.getStatus().equals("N") && fragment.offer
                    .getInstalledStatus().equals("Y"))) {
                // Status "N" with an installed status of "Y" means the offer was already tried.
                QuaveniaUtils.showAlert(
                        fragment.getString(R.string.app_already_tried),
                        fragment.getActivity());
            } else if ((fragment.offer.getStatus().equals("N")
                    && fragment.offer.getButtonText().equals(
                    fragment.getString(R.string.install)) && fragment.offer
                    .getAppPackage() != null)) {
                // Reached for status "N" offers whose button text is the install string and that
                // name a package. The current install state is recorded before the offer opens,
                // for the pending check on a later tap.
                boolean is_installed = QuaveniaUtils.isPackageInstalled(
                        fragment.offer.getAppPackage(), fragment.getActivity());
                if (is_installed) {

                    editor.putString(fragment.offer.getOffer_id() + "_package",
                            fragment.getString(R.string.app_installed_msg));
                    editor.commit();

                } else {
                    editor.putString(fragment.offer.getOffer_id() + "_package",
                            fragment.getString(R.string.app_not_installed_msg));
                    editor.commit();
                }
                OffersViewFragment.openOffer(fragment);

            } else {
                OffersViewFragment.openOffer(fragment);
            }

        } catch (Exception e) {
            // Any exception in the checks is printed and no offer opens.
            e.printStackTrace();
        }
    }
}
