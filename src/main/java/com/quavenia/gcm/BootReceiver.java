/*
 * Watches package install, removal and change broadcasts and reports each one to the server's
 * app-status endpoint. onReceive takes the package name from the intent data and passes it, with a
 * status label, to reportAppStatus. That method adds the stored click flag and the session's email
 * and password, then sends the request through Retrofit with a callback, so the call returns
 * before any response arrives.
 */
package com.quavenia.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavenia.database.OfferClickStore;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import java.util.HashMap;

public class BootReceiver extends BroadcastReceiver {

    // Reports the install state change of a package to the server
    private void reportAppStatus(String packageName, String status, Context context) {
        String clicked = new OfferClickStore(context).isOfferClicked(packageName);
        // A missing or blank click record is sent as "non", so the request always carries a click
        // value.
        if (clicked == null || "".equals(clicked.trim())) {
            clicked = "non";
        }
        HashMap<String, String> userDetails = new SessionManager(context).getUserDetails();
        ApiService.portService.appStatus(
                QuaveniaUtils.getAppStausId(
                        userDetails.get("email"),
                        userDetails.get("pwd"),
                        packageName,
                        clicked,
                        status,
                        context),
                new AppStatusCallback(this));
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data string has the form "package:com.example.app"; splitting on "package:"
                // and taking index 1 yields "com.example.app".
                reportAppStatus(intent.getDataString().split("package:")[1], "Installed", context);
            }
            // Removals that are part of an update (EXTRA_REPLACING true) are skipped, so upgrading
            // an app is not reported as an uninstall.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                reportAppStatus(intent.getDataString().split("package:")[1], "UnInstalled", context);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
                reportAppStatus(intent.getDataString().split("package:")[1], "Changed", context);
            }
        } catch (Exception e) {
            // Any failure, such as a null action or data string, is printed here and the broadcast
            // is otherwise dropped.
            e.printStackTrace();
        }
	}
}
