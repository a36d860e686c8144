/*
 * Asks the server in the background whether an app has earned credit. On a positive answer, it
 * removes the stored "<sid>_package" preference for the notification's sid. doInBackground builds
 * an id from five string parameters, performs a plain GET and returns the body; onPostExecute
 * parses that body on the main thread. Both stages log and swallow errors, so any failure leaves
 * the preference in place.
 */
package com.quavenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.quavenia.util.QuaveniaUtils;

final class CreditCheckTask extends AsyncTask<String, String, String> {

    private final CheckNotificationActivity activity;
    private final SharedPreferences preferences;
    private final Intent intent;

    CreditCheckTask(final CheckNotificationActivity activity, final SharedPreferences preferences, final Intent intent) {
        this.activity = activity;
        this.preferences = preferences;
        this.intent = intent;
    }

    @Override
    protected final String doInBackground(final String... params) {
        String response = "";
        try {
            // execute must receive at least five strings. With fewer, indexing throws, the
            // exception is caught, and the task returns an empty response.
            final String id = QuaveniaUtils.getCheckAppCreditsId(params[0], params[1], params[2], params[3], params[4], this.activity);
            // The base address comes from the quavenia.server system property, with a built-in
            // fallback. The id is appended without URL encoding.
            final String url = System.getProperty("quavenia.server", "http://www.rewardsapp.example:8880") + "/checkAppCredit.jsp?" + "&id=" + id;
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Lines are joined with no separator, which keeps a JSON body intact.
            // try-with-resources closes the reader, and the finally block always disconnects.
            try (final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                final StringBuffer buffer = new StringBuffer("");
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                response = buffer.toString();
            } finally {
                connection.disconnect();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected final void onPostExecute(final String response) {
        try {
            // An empty body is ignored, including the "" that doInBackground returns after any
            // failure.
            if (response == null || "".equals(response.trim())) {
                return;
            }
            final JSONObject obj = new JSONObject(response.trim());
            // A missing "credit" key throws and is logged. Under org.json, the strings "true" or
            // "false" are also accepted as booleans.
            final Boolean isCredited = obj.getBoolean("credit");
            if (isCredited) {
                final SharedPreferences.Editor editor = this.preferences.edit();
                // The key is built from the "sid" extra of the intent passed to the constructor;
                // if that extra is absent, the key becomes "null_package".
                editor.remove(this.intent.getStringExtra("sid") + "_package");
                editor.commit();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
