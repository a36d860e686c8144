/*
 * Serializable, mutable holder of one offer's details, with every field kept as a String and set
 * one by one through setters. Each getter returns exactly what its setter stored, with no parsing
 * or defaults, so any field never set reads as null.
 */
package com.quavenia.model;

import java.io.Serializable;

public final class OfferDetails implements Serializable {

	private String offerId;
	/**
	 * The amount stays a String, so any arithmetic needs parsing by the caller.
	 */
	private String amount;
	private String appPackage;
	private String title;
	private String des;
	private String subTitle;
	private String note;
	private String desText;
	private String status;
	private String encryptedOfferId;
	/**
	 * appStatus and installedStatus are separate fields from status, each with its own accessor
	 * pair.
	 */
	private String appStatus;
	private String buttonText;
	private String steps; 
	private String installedStatus;
	private String innerButtonText;

	public String getAmount() {
		return amount;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getDes() {
		return des;
	}
	
	public String getDesText() {
		return desText;
	}
	
	public String getEncryptedOfferId() {
		return encryptedOfferId;
	}
	
	public String getInnerButtonText() {
		return innerButtonText;
	}

	public String getInstalledStatus() {
		return installedStatus;
	}

	public String getNote() {
		return note;
	}

	/**
	 * The accessors for offerId are spelled getOffer_id and setOffer_id, not after the field name;
	 * callers must use these names.
	 */
	public String getOffer_id() {
		return offerId;
	}

	public String getStatus() {
		return status;
	}

	public String getSteps() {
		return steps;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDesText(String desText) {
		this.desText = desText;
	}

	public void setEncryptedOfferId(String encryptedOfferId) {
		this.encryptedOfferId = encryptedOfferId;
	}

	public void setInnerButtonText(String innerButtonText) {
		this.innerButtonText = innerButtonText;
	}

	public void setInstalledStatus(String installedStatus) {
		this.installedStatus = installedStatus;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOffer_id(String offerId) {
		this.offerId = offerId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
