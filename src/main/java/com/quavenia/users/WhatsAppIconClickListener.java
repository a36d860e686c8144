package com.quavenia.users;

import android.view.View;

/**
 * The WhatsApp icon starts the same invite flow as the button.
 */
final class WhatsAppIconClickListener implements android.view.View.OnClickListener
{
    final SpecialOffersFragment fragment;

    WhatsAppIconClickListener(SpecialOffersFragment specialofferfragment)
    {
        fragment = specialofferfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.inviteOnWhatsApp();
    }
}
