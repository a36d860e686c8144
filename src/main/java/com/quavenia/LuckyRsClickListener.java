/*
 * Click listener that hands the click to LuckyRsFragment.openLuckyOffer for its fragment, with no
 * logic of its own.
 */
package com.quavenia;

import android.view.View;

final class LuckyRsClickListener implements View.OnClickListener {
    final LuckyRsFragment fragment;

    LuckyRsClickListener(LuckyRsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LuckyRsFragment.openLuckyOffer(fragment);

    }
}
