/*
 * Applies the balance service reply to the balance fragment. The reply is parsed twice. The first
 * pass only checks for a "login" value of "login", which ends the session. The second fills the
 * credit, debit and balance views, shows the balance in the hosting TabsActivity and stores it
 * through QuaveniaUtils. A failed request is only printed.
 */
package com.quavenia.users;

import com.quavenia.TabsActivity;
import com.quavenia.util.QuaveniaUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Load Balance callback
 *
 */
final class BalanceLoadCallback implements Callback<String> {

    /**
     * Fragment object
     */
    final BalanceFragment fragment;

    /**
     * Initialize the variables
     * @param fragment : fragment object
     */
    BalanceLoadCallback(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void failure(RetrofitError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public final void success(String arg0, Response arg1) {

        // A reply without a "login" key throws and is ignored here, and the block below still runs
        // even after a logout.
        try {
            JSONObject response = new JSONObject(arg0);
            if (response.getString("login").equals("login")) {
                fragment.session.logoutUser();
                fragment.session.checkLogin();
            }
        } catch (Exception e) {
            //ignore
        }
        // The steps run in order and stop at the first missing key: without "debitAmt" the credit
        // view is already updated, but the debit view, balance view, tab and stored amount are
        // not. The cast needs the host to be a TabsActivity.
        try {
            JSONObject response = new JSONObject(arg0);
            fragment.creditView.setText(response.getString("creditAmt"));
            fragment.debitView.setText(response.getString("debitAmt"));
            fragment.balanceView.setText(response.getString("amt"));
            ((TabsActivity) fragment.getActivity()).showBalance(response
                    .getString("amt"));
            QuaveniaUtils.storeAmount(response.getString("amt"),
                    fragment.getActivity());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
