/*
 * Mutable bean that LuckyOffersDao fills column by column from one lucky_offers row. Fields start
 * null, and a NULL column leaves its field null.
 */
package com.quavenia.model;

public final class LuckyOffer {
	private String offerId, encryptedOfferID, appPackage, status, clicked;

	public String getAppPackage() {
		return appPackage;
	}

	public String getEncryptedOfferID() {
		return encryptedOfferID;
	}

	public String getOfferId() {
		return offerId;
	}

	public String getStatus() {
		return status;
	}

	public void setAppPackage(final String appPackage) {
		this.appPackage = appPackage;
	}

	public void setClicked(final String clicked) {
		this.clicked = clicked;
	}

	public void setEncryptedOfferID(final String encryptedOfferID) {
		this.encryptedOfferID = encryptedOfferID;
	}

	public void setOfferId(final String offerId) {
		this.offerId = offerId;
	}

	public void setStatus(final String status) {
		this.status = status;
	}
}
