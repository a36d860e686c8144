/*
 * Handles the lucky-offers reply for LuckyRsFragment. It shows the luckySteps HTML, then saves
 * each offer row with a status to a new LuckyOffersDao. Every row of one reply is stamped with the
 * same timestamp, which is then passed to deleteLuckyOffers.
 */
package com.quavenia;

import android.text.Html;

import com.quavenia.database.LuckyOffersDao;
import com.quavenia.util.QuaveniaUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LuckyRsCallback implements Callback<String> {
    final LuckyRsFragment fragment;

    LuckyRsCallback(LuckyRsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            fragment.offerTextView.setText(Html.fromHtml(jsonObject.getString("luckySteps")));
            JSONArray offers = jsonObject.getJSONArray("offers");
            fragment.luckyOfferStore = new LuckyOffersDao(fragment.getActivity());
            // All rows of one reply share this timestamp, and it is passed to deleteLuckyOffers
            // only after every insert is done.
            String ts = "" + Calendar.getInstance().getTimeInMillis();

            for (int i = 0; i < offers.length(); i++) {
                JSONArray offer = offers.getJSONArray(i);
                String status;
                // Each offer is an array read by index 0 to 3. When index 3 is N, the status
                // becomes the localized yes or no, depending on whether the package named at index
                // 2 is installed; otherwise index 3 is stored as it is.
                if ("N".equals(offer.getString(3))) {
                    status = QuaveniaUtils.isPackageInstalled(offer.getString(2), fragment.getActivity()) ? fragment.getString(R.string.yes) : fragment.getString(R.string.no);
                } else {
                    status = offer.getString(3);
                }
                fragment.luckyOfferStore.insertLuckyOffers(offer.getString(0), offer.getString(1), offer.getString(2), status, ts);
            }
            fragment.luckyOfferStore.deleteLuckyOffers(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
