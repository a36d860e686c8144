/*
 * Background HTTP GET that reports the push registration id, device id and the user's credentials
 * to the server's registerGCM endpoint. It returns the response body, or an empty string on
 * failure.
 */
package com.quavenia.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

final class RegisterGcmTask extends AsyncTask<String, String, String>
{
	final GcmRegistrationHelper owner;
	final String imei;
	
	RegisterGcmTask(GcmRegistrationHelper owner, String imei)
	{
		this.owner = owner;
		this.imei = imei;
	}
	
	@Override
	protected final String doInBackground(String... params)
	{
		String result = "", password = "", email = "";
		URL url;
		
		try
		{
			email = owner.userDetails.get("email");
			
			password = owner.userDetails.get("pwd");
			
			// If either credential is null or empty, both are sent empty.
			if(email == null || password == null || "".equals(email) || "".equals(password))
			{
				email = "";
				password = "";
			}
			
			// The base comes from the quavenia.server system property or a built-in default, and
			// every query value is URL-encoded as UTF-8.
			url = new URL(System.getProperty("quavenia.server", "http://203.0.113.10:8880") + "/rest/registerGCM?ide=" + URLEncoder.encode(email, "UTF-8") + "&idp=" + URLEncoder.encode(password, "UTF-8") + "&gcmId=" + URLEncoder.encode(params[0], "UTF-8") + "&imei=" + URLEncoder.encode(imei, "UTF-8"));
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			
			try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream())))
			{
				String line;
				
				StringBuffer sb = new StringBuffer("");
				
				// Lines are joined without separators.
				while((line = br.readLine()) != null)
				{
					sb.append(line);
				}
				
				result = sb.toString();
			}
			finally
			{
				con.disconnect();
			}
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		// Stays empty when the URL or connection fails.
		return result;
	}

	@Override
	protected final void onPostExecute(String jsonString)
	{
	}
}
