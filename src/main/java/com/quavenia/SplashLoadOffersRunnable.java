/*
 * Stores the load-offers message from resources through QuaveniaUtils.storeLoadOffers, then opens
 * TabsActivity. It finishes the splash screen afterwards so that Back does not return to it.
 */
package com.quavenia;

import android.content.Intent;

import com.quavenia.util.QuaveniaUtils;

// load offers and navigate to TabsActivity
final class SplashLoadOffersRunnable implements Runnable {
    final SplashScreen screen;

    SplashLoadOffersRunnable(SplashScreen splashScreen) {
        screen = splashScreen;
    }

    @Override
    public void run() {
        QuaveniaUtils.storeLoadOffers(screen, screen.getString(R.string.load_offers_msg));
        //launch TabsActivity
        screen.startActivity(new Intent(screen, TabsActivity.class));
        //kill splash
        screen.finish();
    }
}
