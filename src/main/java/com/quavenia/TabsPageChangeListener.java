package com.quavenia;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

// adding page change swipe listener to tab bar
final class TabsPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabsActivity activity;

    TabsPageChangeListener(TabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // On reaching page 4 (balance) every back-stack entry is popped and the balance view, if
            // present, shown again; an empty stack changes nothing.
            if (position == 4) {
                // clear the fragment back stack and show the balance view again
                RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.balanceView);
                FragmentManager fm = activity.getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    if (rl != null)
                        rl.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every page change, even when the back-stack step threw.
        if (activity.isDrawerOpened())
            activity.closeDrawer();
        activity.actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
