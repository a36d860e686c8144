/*
 * Starts the server lookup for a clicked sponsored offer, whose SponsorCallback stores the offer
 * and then calls buildRedirectUrl. That method picks a landing page from the sponsor type, gets an
 * offer id from QuaveniaUtils.getOfferId and joins them to the server base.
 */
package com.quavenia.util;

import android.content.Context;

import com.quavenia.R;
import com.quavenia.service.ApiService;

import org.json.JSONObject;

public final class SponsorClickHandler
{
	private String userId;
	private String password;
	JSONObject offerJson;
	Context context;
	/**
	 * Row id set by SponsorCallback; zero until a store succeeds.
	 */
	long offerRowId;
	
	public SponsorClickHandler(String userId, String password, JSONObject offerJson, Context context)
	{
		this.userId = userId;
		this.password = password;
		this.offerJson = offerJson;
		this.context = context;
	}
	
	public final void notifyClick()
	{
		try
		{
			//fetch the offer details from the server
			ApiService.portService.sponsor(userId, password, offerJson.getString("sid"), new SponsorCallback(this));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	final String buildRedirectUrl(JSONObject offerDetail)
	{
		String sponsorUrl = null, cc = null, url = null;
		String offerId = null;
		
		try
		{
			String sponsorType = offerDetail.getString("sponsorType");
			
			if(sponsorType != null)
			{
				// Types are compared with localized string resources; no match leaves sponsorUrl
				// null, and the method returns null.
				if(sponsorType.equals(context.getString(R.string.Download)))
				{
					sponsorUrl = "appRedirect.jsp";
				}
				else if(sponsorType.equals(context.getString(R.string.Incent)))
				{
					sponsorUrl = "continueToSponsor.jsp";
				}
				else if(sponsorType.equals(context.getString(R.string.zAdmail)))
				{
					sponsorUrl = "continueToAdmail.jsp";
				}
			}
			
			if(offerDetail.getString("isCreditClaimed").equals("Y"))
			{
				cc = "Y";
			}
			else
			{
				cc = "non";
			}
			
			String isInstalled = QuaveniaUtils.isPackageInstalled(offerDetail.getString("appPackage"), context) ? context.getString(R.string.app_installed_msg) : context.getString(R.string.app_not_installed_msg);
			
			String pkg = "non";
			
			// Here the type is compared with the literal "Download", so the package is sent only
			// for that exact text.
			if(offerDetail.getString("sponsorType").equals("Download"))
			{
				pkg = offerDetail.getString("appPackage");
			}

			if(sponsorUrl != null)
			{
				offerId = QuaveniaUtils.getOfferId(userId, password, offerDetail.getString("esFWId"), cc, isInstalled, pkg, context);
			}
			
			if(offerId != null)
			{
				// For example, an Incent type with offer id "abc" gives the base plus
				// /continueToSponsor.jsp?id=abc.
				url = System.getProperty("quavenia.server", "http://www.rewards.example:8880") + "/" + sponsorUrl + "?id=" + offerId;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return url;
	}
}
