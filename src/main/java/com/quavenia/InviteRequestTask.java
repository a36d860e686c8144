/*
 * Sends one invite as a background GET to appInvite.jsp for the contact chosen in
 * ContactInviteItemClickListener. Nothing is read from the reply, and errors are only logged.
 */
package com.quavenia;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class InviteRequestTask extends AsyncTask<Void, Void, Void> {

    private final ContactInviteItemClickListener parent;

    InviteRequestTask(final ContactInviteItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        try {
            // The connection is stored in the activity's inviteConnection field. Only deviceId and
            // the friend's number are URL-encoded; email and password are appended as they are.
            parent.activity.inviteConnection = (HttpURLConnection) new URL(System.getProperty("quavenia.server", "http://www.rewardsapp.example:8880") + "/appInvite.jsp?ide=" + parent.activity.email + "&idp=" + this.parent.activity.password + "&imei=" + URLEncoder.encode(this.parent.activity.deviceId, "UTF-8") + "&friendNo=" + URLEncoder.encode(this.parent.activity.selectedContact.getMobile(), "UTF-8")).openConnection();
            // Opening and then closing the input stream is what actually sends the request; the
            // body is discarded unread.
            this.parent.activity.inviteConnection.getInputStream().close();
            this.parent.activity.inviteConnection.disconnect();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
