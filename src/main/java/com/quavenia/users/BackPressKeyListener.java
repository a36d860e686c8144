/*
 * Handles the back key on the special offers screen, acting only when the key is released. An open
 * navigation drawer is closed first. Otherwise the first press arms the fragment's backPressed
 * flag and shows a toast. A later press, with the flag still armed, clears the flag, starts
 * MainActivity with CLEAR_TOP and an EXIT extra, and then finishes the current activity.
 */
package com.quavenia.users;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quavenia.MainActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;

final class BackPressKeyListener implements View.OnKeyListener {
    final SpecialOffersFragment fragment;

    BackPressKeyListener(SpecialOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The cast assumes the fragment is hosted by TabsActivity; any other host throws
            // ClassCastException here.
            if(((TabsActivity)fragment.getActivity()).isDrawerOpened())
            {
                ((TabsActivity)fragment.getActivity()).closeDrawer();
                return true;
            }
            if(!fragment.backPressed)
            {
                fragment.backPressed = true;
                fragment.showToast(fragment.getString(R.string.click_back_agiain_to_exit));
                return true;
            }
            fragment.backPressed = false;
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
        // Other keys and key-down events are not consumed, so they still reach the view's normal
        // handling.
        return false;
    }
}
