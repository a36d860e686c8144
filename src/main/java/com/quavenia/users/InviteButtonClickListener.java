package com.quavenia.users;

import android.view.View;

/**
 * The invite button starts the same flow as the text and icon.
 */
final class InviteButtonClickListener implements android.view.View.OnClickListener
{
    final SpecialOffersFragment fragment;

    InviteButtonClickListener(SpecialOffersFragment specialofferfragment)
    {
        fragment = specialofferfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.inviteOnWhatsApp();
    }
}
