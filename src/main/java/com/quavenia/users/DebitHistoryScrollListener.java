/*
 * Loads more debit history as the list is scrolled to its end. If no request is in flight and the
 * network is up, it sets the fragment's isLoading flag and shows the progress view. It then asks
 * ApiService for debit history from row pageNo * 15 + 1, with a DebitHistoryCallback that updates
 * the same fragment.
 */
package com.quavenia.users;

import android.view.View;
import android.widget.AbsListView;

import com.quavenia.R;
import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

/**
 * Debit History paging, scroll
 *
 */
final class DebitHistoryScrollListener implements AbsListView.OnScrollListener {

    /**
     * DebitHistoryFragment object
     */
    final DebitHistoryFragment fragment;

    /**
     * Initialize the variables
     * @param fragment : fragment object
     */
    DebitHistoryScrollListener(DebitHistoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // True when the last row is on screen, e.g. first 20, visible 10, total 30, and also for
        // an empty list.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!fragment.isLoading) {
                boolean n_avail = QuaveniaUtils.isNetworkAvailable(fragment
                        .getActivity().getApplicationContext());
                if (n_avail) {
                    // Raised before the request, so scroll events that arrive in the meantime send
                    // no second request; the callback lowers it again.
                    fragment.isLoading = true;
                    fragment.progressView.setVisibility(View.VISIBLE);
                    ApiService.portService.debitHistory(fragment.email, fragment.pwd,
                            (fragment.pageNo * 15) + 1,
                            new DebitHistoryCallback(this));
                } else {
                    // Offline, only a toast appears and isLoading stays false, so the next scroll
                    // to the end tries again.
                    DebitHistoryFragment.showToast(fragment, fragment.getString(R.string.no_internet));
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
                                           int scrollState) {

    }
}
