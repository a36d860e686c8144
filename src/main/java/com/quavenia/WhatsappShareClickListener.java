/*
 * Shares the invitation code through WhatsApp when clicked. It sends an analytics screen view,
 * then opens WhatsApp with the cached myRefCode or, if none is stored, fetches the code through
 * callMyReferrerUrl.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.app.TrackerType;
import com.google.android.gms.analytics.HitBuilders;

final class WhatsappShareClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    WhatsappShareClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.tracker = ((com.quavenia.app.QuaveniaGoogleAnalytics) fragment.getActivity().getApplication()).getTracker(
                TrackerType.APP_TRACKER);
        // Set screen name.
        fragment.tracker.setScreenName(fragment.getString(R.string.whatsapp_screen_name));
        // Send a screen view.
        fragment.tracker.send(new HitBuilders.AppViewBuilder().build());
        // This is set before any fetch, so ReferralCodeCallback opens WhatsApp rather than the
        // chooser when the code arrives. The callback clears it again on success and on failure.
        fragment.whatsAppRequested = true;
        if (fragment.prefs.getString("myRefCode", null) != null && !"".equals(fragment.prefs.getString("myRefCode", null))) {
            String refcode = fragment.prefs.getString("myRefCode", null);
            fragment.openWhatapp(refcode);
        } else {
            fragment.callMyReferrerUrl();
        }
    }
}
