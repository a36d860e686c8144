package com.quavenia.users;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quavenia.R;
import com.quavenia.TabsActivity;

/**
 * Back handling for BalanceFragment: an open drawer is closed first, then two presses exit while
 * the balance layout is showing.
 */
final class BalanceBackKeyListener implements View.OnKeyListener {
    final BalanceFragment fragment;

    BalanceBackKeyListener(BalanceFragment balancefragment) {
        fragment = balancefragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Only this one key code and action are handled; every other event passes through.
        if(keyevent.getAction() != 1 || i != 4)
            return false;
        if(((TabsActivity)fragment.getActivity()).isDrawerOpened())
        {
            ((TabsActivity)fragment.getActivity()).closeDrawer();
            return true;
        }
        if(fragment.balanceLayout != null)
        {
            if(fragment.balanceLayout.getVisibility() == 0)
            {
                // isLoading serves here as the pressed-once flag.
                if(!fragment.isLoading)
                {
                    fragment.isLoading = true;
                    fragment.showToast(fragment.getString(R.string.click_back_agiain_to_exit));
                    return true;
                } else
                {
                    fragment.isLoading = false;
                    android.content.Intent intent = new Intent(fragment.getActivity(), com.quavenia.MainActivity.class);
                    // Exit goes through MainActivity with EXIT set, then the host activity
                    // finishes.
                    intent.setFlags(0x4000000);
                    intent.putExtra("EXIT", true);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                }
            } else
            {
                // If the balance layout is hidden, the press restores it and is still not
                // consumed.
                fragment.balanceLayout.setVisibility(0);
            }
            return false;
        }
        return false;
    }
}
