/*
 * Handles the back key on the balance screen, acting only when the key is released. An open drawer
 * is closed first. While balanceLayout is visible, the first press arms backPressedOnce and shows
 * a toast, and the next press clears the flag, restarts MainActivity with an EXIT extra and
 * finishes the activity. While the layout is hidden, a press only makes it visible again.
 */
package com.quavenia.users;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quavenia.MainActivity;
import com.quavenia.R;
import com.quavenia.TabsActivity;

final class BalanceBackKeyListener implements View.OnKeyListener {
    final BalanceFragment fragment;

    BalanceBackKeyListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if(event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if(((TabsActivity)fragment.getActivity()).isDrawerOpened())
        {
            ((TabsActivity)fragment.getActivity()).closeDrawer();
            return true;
        }
        // With no balanceLayout the key falls through unhandled.
        if(fragment.balanceLayout != null)
        {
            if(fragment.balanceLayout.getVisibility() == View.VISIBLE)
            {
                if(!fragment.backPressedOnce)
                {
                    fragment.backPressedOnce = true;
                    fragment.showToast(fragment.getString(R.string.click_back_agiain_to_exit));
                    return true;
                } else
                {
                    fragment.backPressedOnce = false;
                    Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                }
            } else
            {
                fragment.balanceLayout.setVisibility(View.VISIBLE);
            }
            // Unlike the drawer and toast paths, exiting and re-showing the layout both return
            // false, so the event is reported as not consumed.
            return false;
        }
        return false;
    }
}
