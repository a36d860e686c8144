package com.quavenia.users;

import android.support.v4.view.ViewPager;

/**
 * Get the selected id of viewpager offer id
 *
 */
final class OfferPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * OfferViewSwipeActivity object
     */
    final OfferViewSwipeActivity activity;

    /**
     * Initialize the variables
     * @param activity : activity object
     */
    OfferPageChangeListener(OfferViewSwipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1,
                                     int arg2) {
    }

    /**
     * Only selection matters: the action bar title follows the selected page index. The scroll
     * callbacks are left empty.
     */
    @Override
    public final void onPageSelected(int arg0) {
        activity.changeActionBarTitle(arg0);
    }
}
