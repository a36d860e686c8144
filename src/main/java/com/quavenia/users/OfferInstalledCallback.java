package com.quavenia.users;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Offer Installed Callback to intimate the server after app install
 *
 */
final class OfferInstalledCallback implements Callback<String> {

    /**
     * SpecialOffersCallback object
     */
    final SpecialOffersCallback parent;

    /**
     * Initialize the variables
     * @param parent : parent object
     */
    OfferInstalledCallback(SpecialOffersCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(RetrofitError arg0) {
        arg0.printStackTrace();
    }

    /**
     * The reply to the installed-offers report is not read. Only failures are logged.
     */
    @Override
    public final void success(String arg0, Response arg1) {

    }
}
