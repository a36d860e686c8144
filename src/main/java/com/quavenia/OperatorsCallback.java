/*
 * Receives the operators-and-circles data requested from the splash screen and passes a non-blank
 * body to QuaveniaUtils.storeOperatorsAndCircles. Network failures and storage exceptions are only
 * logged, so the splash flow goes on either way.
 */
package com.quavenia;

import com.quavenia.util.QuaveniaUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class OperatorsCallback implements Callback<String> {
    final SplashScreen screen;

    OperatorsCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
        //silently ignored
    }

    @Override
    public void success(String s, Response response) {
        try {
            // A null or whitespace-only body is skipped, so nothing is stored.
            if (s != null && !"".equals(s.trim())) {
                QuaveniaUtils.storeOperatorsAndCircles(s, screen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
