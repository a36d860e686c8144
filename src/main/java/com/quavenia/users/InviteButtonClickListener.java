/*
 * Sends a click on the invite button to the fragment's invite flow, which uses a cached referral
 * code or fetches one.
 */
package com.quavenia.users;

import android.view.View;

final class InviteButtonClickListener implements View.OnClickListener
{
    final SpecialOffersFragment fragment;

    InviteButtonClickListener(SpecialOffersFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.inviteOnWhatsApp();
    }
}
