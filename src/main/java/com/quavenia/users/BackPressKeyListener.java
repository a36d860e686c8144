package com.quavenia.users;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quavenia.R;
import com.quavenia.TabsActivity;

/**
 * Double-back-to-exit for SpecialOffersFragment; an open drawer is closed first and that consumes
 * the press.
 */
final class BackPressKeyListener implements View.OnKeyListener {
    final SpecialOffersFragment fragment;

    BackPressKeyListener(SpecialOffersFragment specialofferfragment) {
        fragment = specialofferfragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        if(keyevent.getAction() == 1 && i == 4)
        {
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
            // Reset before leaving. The second press launches MainActivity with EXIT set, then
            // finishes the host activity.
            fragment.backPressed = false;
            android.content.Intent intent = new Intent(fragment.getActivity(), com.quavenia.MainActivity.class);
            intent.setFlags(0x4000000);
            intent.putExtra("EXIT", true);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
        // The exit path also returns false.
        return false;
    }
}
