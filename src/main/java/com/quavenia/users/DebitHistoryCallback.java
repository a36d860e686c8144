/*
 * Receives one page of debit history for the fragment behind DebitHistoryScrollListener. It
 * records the page's begin index and page number, then appends a TransactionStatus per "dtrList"
 * entry, passing each description through the fragment's getMobileAndCircle. Last, it refreshes
 * the adapter. The isLoading flag it shares with the scroll listener ends up false only while more
 * rows remain.
 */
package com.quavenia.users;

import android.view.View;

import com.quavenia.model.TransactionStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Debit history service callback
 *
 */
final class DebitHistoryCallback implements Callback<String> {

    /**
     * DebitHistoryScrollListener object
     */
    final DebitHistoryScrollListener parent;

    /**
     * Initialize the variables
     * @param parent : parent object
     */
    DebitHistoryCallback(DebitHistoryScrollListener parent) {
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
            // An empty or null reply returns at once, leaving the progress view and isLoading as
            // they were.
            if ((arg0 == null) || (("").equals(arg0))) {
                return;
            }
            JSONObject jObj = new JSONObject(arg0);
            parent.fragment.beginIndex = jObj.getInt("begin");
            // For begin 31: 31/15 + 0.5 ≈ 2.57, rounded to 3, so the next request starts at 3 * 15
            // + 1 = 46.
            parent.fragment.pageNo = Math
                    .round(((parent.fragment.beginIndex / 15.0d) + .5d));
            // A "Y" in "non" means no debit history; isLoading stays true, so no further page is
            // requested.
            if ("Y".equals(jObj.getString("non"))) {
                DebitHistoryFragment.showToast(parent.fragment, "No debit history");
                parent.fragment.progressView.setVisibility(View.GONE);
                return;
            }
            JSONArray array = jObj.getJSONArray("dtrList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject transObj = array.getJSONObject(i);
                // getString throws on a missing key, and parseFloat on a non-numeric "amt"; either
                // ends the loop with earlier rows already in items but no adapter refresh.
                TransactionStatus transactionStatus = new TransactionStatus(
                        "ID:" + transObj.getString("tid"),
                        parent.fragment.getMobileAndCircle(transObj.getString("des")),
                        Float.parseFloat(transObj.getString("amt")),
                        transObj.getString("time"), transObj.getString("status"));
                parent.fragment.items.add(transactionStatus);
            }

            parent.fragment.adapter.notifyDataSetChanged();
            parent.fragment.isLoading = false;
            int end_index = jObj.getInt("end");
            int total_count = jObj.getInt("count");
            // An end equal to count means the last row is in, so paging is closed again.
            if (end_index == total_count) {
                parent.fragment.isLoading = true;
            }
            parent.fragment.progressView.setVisibility(View.GONE);
        } catch (Exception ex) {
            parent.fragment.progressView.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }
}
