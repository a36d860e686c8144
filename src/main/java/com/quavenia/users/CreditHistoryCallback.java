/*
 * Receives one page of credit history requested by CreditHistoryScrollListener and writes it into
 * that listener's fragment. It sets the begin index and page number, appends a Transaction per
 * "ctrList" entry and refreshes the adapter. The fragment's isLoading flag is the paging gate
 * shared with the scroll listener, and it is left true once the last row has arrived.
 */
package com.quavenia.users;

import android.view.View;

import com.quavenia.model.Transaction;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Credit History Callback
 *
 */
final class CreditHistoryCallback implements Callback<String> {

    /**
     * CreditHistoryScrollListener object
     */
    final CreditHistoryScrollListener parent;

    /**
     * Initialize the variables
     * @param parent : parent object
     */
    CreditHistoryCallback(CreditHistoryScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(RetrofitError arg0) {
        // The page is asked for again on the next scroll. Invisible rather than gone, the spinner
        // leaves the list its size, so no layout asks again at once.
        parent.fragment.isLoading = false;
        parent.fragment.progressView.setVisibility(View.INVISIBLE);
        arg0.printStackTrace();
    }

    @Override
    public final void success(String arg0, Response arg1) {
        try {
            if ((arg0 != null) && (!"".equals(arg0))) {
                JSONObject jObj = new JSONObject(arg0);
                parent.fragment.beginIndex = jObj.getInt("begin");
                // Turns this page's first index into the page count used for the next request,
                // pageNo * 15 + 1. Begin 1 gives 1/15 + 0.5 ≈ 0.57, rounded to 1, so the next
                // start is 16. Begin 16 gives ≈ 1.57, rounded to 2, so the next start is 31.
                parent.fragment.pageNo = Math
                        .round(((parent.fragment.beginIndex / 15.0d) + .5d));
                // A "Y" in "non" means an empty history; isLoading stays true here, so scrolling
                // asks for nothing more.
                if ("Y".equals(jObj.getString("non"))) {
                    CreditHistoryFragment.showToast(parent.fragment, "No credit history");
                } else {
                    JSONArray array = jObj.getJSONArray("ctrList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject transObj = array.getJSONObject(i);
                        // A missing key, or an "amt" that is not a float, throws and ends the
                        // loop; rows added before it stay in items, but the adapter is not
                        // refreshed.
                        Transaction transaction = new Transaction("ID:"
                                + transObj.get("tid").toString(), transObj.get(
                                "des").toString(), Float.parseFloat(transObj
                                .get("amt").toString()), transObj.get("time")
                                .toString());
                        parent.fragment.items.add(transaction);
                    }
                    parent.fragment.adapter.notifyDataSetChanged();
                    parent.fragment.isLoading = false;
                    int end_index = jObj.getInt("end");
                    int total_count = jObj.getInt("count");
                    // For example, end 30 and count 30 means every row is in, so the flag goes
                    // back to true and paging stops.
                    if (end_index == total_count) {
                        parent.fragment.isLoading = true;
                    }
                }
                parent.fragment.progressView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            parent.fragment.progressView.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }
}
