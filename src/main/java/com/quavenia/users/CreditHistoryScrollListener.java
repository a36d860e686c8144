/*
 * Pages credit history in as the user scrolls. When the last row is on screen and no request is in
 * flight, it marks the fragment as loading and shows its progress view. It then asks ApiService
 * for credit history starting at row pageNo * 15 + 1. A CreditHistoryCallback handles the reply
 * and later clears or keeps the loading flag.
 */
package com.quavenia.users;

import android.view.View;
import android.widget.AbsListView;

import com.quavenia.R;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

/**
 * Credit History paging, scroll
 *
 */
final class CreditHistoryScrollListener implements AbsListView.OnScrollListener {

    /**
     * CreditHistoryFragment object
     */
    final CreditHistoryFragment fragment;

    /**
     * Initialize the variables
     * @param fragment : fragment object
     */
    CreditHistoryScrollListener(CreditHistoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScroll(AbsListView arg0,
                               int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible, e.g. first 10, visible 5, total 15; it also holds for
        // an empty list, where 0 + 0 == 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!fragment.isLoading) {
                boolean n_avail = QuaveniaUtils.isNetworkAvailable(fragment
                        .getActivity().getApplicationContext());
                if (n_avail) {
                    // Raised before the call, so onScroll events that arrive during the request
                    // send nothing more.
                    fragment.isLoading = true;
                    fragment.progressView.setVisibility(View.VISIBLE);
                    ApiService.portService.creditHistory(fragment.email, fragment.pwd,
                            (fragment.pageNo * 15) + 1,
                            new CreditHistoryCallback(this));
                } else {
                    // Offline, only a toast is shown and isLoading stays false, so the next scroll
                    // to the end tries again.
                    CreditHistoryFragment.showToast(fragment, fragment.getString(R.string.no_internet));

                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
                                           int scrollState) {

    }
}
