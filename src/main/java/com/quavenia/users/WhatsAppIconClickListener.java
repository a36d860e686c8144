/*
 * Sends a tap on the WhatsApp icon to the fragment's invite flow, the same one the invite button
 * uses.
 */
package com.quavenia.users;

import android.view.View;

final class WhatsAppIconClickListener implements View.OnClickListener
{
    final SpecialOffersFragment fragment;

    WhatsAppIconClickListener(SpecialOffersFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.inviteOnWhatsApp();
    }
}
