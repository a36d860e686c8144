/*
 * Offer summary for display: an int image id, title, description, sponsor id and image URL, offer
 * type and its description, amount text, and an int amtImageType. All are set in the constructor,
 * and only desc can change afterward.
 */
package com.quavenia.model;

public final class OfferSummary {
	private int imageId, amtImageType;
	private String title, desc, offerType, offerTypeDes,offerAmt,sponsorImageUrl;
	private long sponsorId;

	public OfferSummary(int imageId, String title, String desc, long sponsorId, String offerType,
			String offerTypeDes, String offerAmt,String sponsorImageUrl,int amtImageType) {
		this.imageId = imageId;
		this.title = title;
		this.desc = desc;
		this.sponsorId = sponsorId;
		this.offerType = offerType;
		this.offerTypeDes = offerTypeDes;
		this.offerAmt = offerAmt;
		this.sponsorImageUrl = sponsorImageUrl;
		this.amtImageType = amtImageType;
	}

	public int getAmtImageType() {
		return amtImageType;
	}

	public String getDesc() {
		return desc;
	}

	public int getImageId() {
		return imageId;
	}

	public String getOfferAmt() {
		return offerAmt;
	}

	public String getOfferType() {
		return offerType;
	}

	public String getOfferTypeDes() {
		return offerTypeDes;
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public String getSponsorImageUrl() {
		return sponsorImageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Joins title and description with a newline. For example, title "Bonus" and desc "Install"
	 * give "Bonus\nInstall"; a null part prints as "null".
	 */
	@Override
	public String toString() {
		return title + "\n" + desc;
	}
}
