/*
 * Ad callbacks for the owner's interstitial. A loaded ad is shown only when owner.canShowAd allows
 * it, after the owner is marked and the close date is stored.
 */
package com.quavenia.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class InterstitialAdListener extends AdListener
{
	final QuaveniaUtils owner;
	final Context context;
	
	InterstitialAdListener(QuaveniaUtils owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode)
	{
		String message;
		// Unknown codes map to an empty label.
		switch(errorCode)
		{
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			message = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			message = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			message = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			message = "No fill";
			break;
		default:
			message = "";
		}
		String.format("onAdFailedToLoad (%s)", message);
	}

	@Override
	public final void onAdLoaded()
	{
		// When the flag is off, the loaded ad is simply not shown.
		if(owner.canShowAd)
		{
			owner.markAdShown();
			
			QuaveniaUtils.storeAddClosedDate(context);
			
			owner.interstitial.show();
		}
	}
}
