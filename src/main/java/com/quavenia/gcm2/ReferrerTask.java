/*
 * Makes one HTTP GET off the main thread as an AsyncTask and delivers the body on the main thread
 * to receiver.processFinish. Only params[0] is read. The caller sets the public receiver before
 * execute.
 */
package com.quavenia.gcm2;

import android.os.AsyncTask;

import com.quavenia.callback.TaskCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports an install referrer: GETs the url it is given and hands the body to the receiver
 * ("" when the request fails).
 */
public class ReferrerTask extends AsyncTask<String, Void, String> {

	public TaskCallback receiver;

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			StringBuffer buffer = new StringBuffer("");
			// readLine drops line endings, so a body of several lines arrives joined without
			// newlines.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			result = buffer.toString();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		receiver.processFinish(result);
	}
}
