/*
 * Handles the server's reply to an offer lookup by choosing which notification OfferNotifier
 * shows. It shows the offer list when the app is already installed, or the offer detail, carrying
 * the full reply, when it is not. Installed state comes from the stored offer record when one
 * exists, and from the package manager otherwise.
 */
package com.quavenia.util;

import com.quavenia.database.OfferClickStore;
import com.quavenia.model.OfferDetails;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class OfferCallback implements Callback<String>
{
	final OfferNotifier owner;
	
	OfferCallback(OfferNotifier owner)
	{
		this.owner = owner;
	}

	@Override
	public final void failure(RetrofitError error)
	{
		error.printStackTrace();
	}

	@Override
	public final void success(String jsonResponse, Response response)
	{
		// Null or blank replies produce no notification.
		if(jsonResponse != null && !"".equals(jsonResponse.trim()))
		{
			try
			{
				JSONObject offerDetail = new JSONObject(jsonResponse).getJSONObject("cs");

				//look up the stored record of this offer
				OfferClickStore offerClickStore = new OfferClickStore(owner.context);
				// Looked up by the sid from the push payload, not from the reply.
				OfferDetails existingOffer = offerClickStore.getOffer(owner.offerJson.getString("sid"));
				
				if(existingOffer != null)
				{
					if("Y".equals(existingOffer.getInstalledStatus()))
					{
						//already installed, launch intent with offer list view
						owner.showTabsNotification();
					}
					else
					{
						//not installed, launch intent with offer detail view
						owner.showGcmNotification(jsonResponse);
					}
				}
				else
				{
					//it is a new offer, check if its already installed
					if(QuaveniaUtils.isPackageInstalled(offerDetail.getString("appPackage"), owner.context))
					{
						//already installed, launch intent with offer list view
						owner.showTabsNotification();
					}
					else
					{
						//not yet installed, launch intent with offer detail view
						owner.showGcmNotification(jsonResponse);
					}
				}
			}
			catch(Exception e)
			{
				// Missing JSON keys or storage errors end here and show no notification.
				e.printStackTrace();
			}
		}
	}
}
