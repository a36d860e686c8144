/*
 * Sends a click on the invite description text to the same invite flow as the invite button.
 */
package com.quavenia.users;

import android.view.View;

final class InviteTextClickListener implements View.OnClickListener
{
    final SpecialOffersFragment fragment;

    InviteTextClickListener(SpecialOffersFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.inviteOnWhatsApp();
    }
}
