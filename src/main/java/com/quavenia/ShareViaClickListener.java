package com.quavenia;

import android.view.View;

import com.quavenia.app.TrackerType;
import com.google.android.gms.analytics.HitBuilders;

final class ShareViaClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    ShareViaClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.tracker = ((com.quavenia.app.QuaveniaGoogleAnalytics) fragment.getActivity().getApplication()).getTracker(
                TrackerType.APP_TRACKER);
        // Set screen name.
        fragment.tracker.setScreenName(fragment.getString(R.string.share_via_screen_name));
        // Send a screen view.
        fragment.tracker.send(new HitBuilders.AppViewBuilder().build());
        // A stored non-empty code is shared at once. Otherwise it is fetched, and
        // ReferralCodeCallback picks WhatsApp or the chooser from fragment.whatsAppRequested,
        // which this listener leaves unchanged.
        if (fragment.prefs.getString("myRefCode", null) != null && !"".equals(fragment.prefs.getString("myRefCode", null))) {
            String refcode = fragment.prefs.getString("myRefCode", null);
            fragment.openShareViaApps(refcode);
        } else {
            fragment.callMyReferrerUrl();
        }
    }
}
