/*
 * Declares every server call the app makes as a Retrofit interface, turned into working clients in
 * ApiService. Each method is void and hands its result to a Callback<String>, so callers never
 * block; the body arrives as the raw text that StringBodyConverter reads. Arguments travel only as
 * @Query parameters, so no method builds a request body and the converter's toBody is never needed
 * here. Most account calls repeat the same "ide" and "idp" pair, which callers such as
 * BalanceFragment take from SessionManager.
 */
package com.quavenia.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface QuaveniaService {
	
	/**
	 * Although this is a POST, both values go in the query string, so the request carries no body.
	 */
	@POST("/rest/login")
	void login(@Query("email")String email, @Query("pwd")String password,Callback<String> response);
	
	/**
	 * The response is the raw server text, and the caller's callback must parse it.
	 */
	@GET("/rest/offers_v2")
	void offers(@Query("ide")String email, @Query("idp")String password,Callback<String> response);
	
	@GET("/rest/balance")
	void balance(@Query("ide")String email, @Query("idp")String password,Callback<String> response);
	
	/**
	 * The long "b" is sent as its decimal text; creditHistory and debitHistory take the same
	 * parameters and differ only in path.
	 */
	@GET("/rest/credit")
	void creditHistory(@Query("ide")String email, @Query("idp")String password, @Query("b")long timestamp, Callback<String> response);
	
	@GET("/rest/debit")
	void debitHistory(@Query("ide")String email, @Query("idp")String password, @Query("b")long timestamp, Callback<String> response);
	
	/**
	 * Takes no credentials and sits outside the "/rest" prefix, like the other .jsp paths below.
	 */
	@GET("/referralAmount.jsp") 
	void referral_amount(Callback<String> response);
	
	@GET("/rest/feedback")
	void feedback(@Query("ide")String email,@Query("idp")String password, @Query("feedType")String type, @Query("text") String text, Callback<String> response);
	
	/**
	 * The single "id" value is the only parameter; the same shape recurs in recharge, referral,
	 * installedOffers and the mobile-number calls.
	 */
	@GET("/rest/registerv4")
	void register(@Query("id")String registrationId,Callback<String> response);
	
	/**
	 * Carries "vid", "otp" and "id" together, and finishRegistration takes the same "vid" and "id"
	 * without "otp".
	 */
	@GET("/rest/verifysignup")
	void verifysignup(@Query("vid")String verifyId,@Query("otp")String otp,@Query("id")String id,Callback<String> response);
	
	@GET("/rest/finishRegistration")
	void finishRegistration(@Query("vid")String verifyId,@Query("id")String id,Callback<String> response);
	
	@GET("/rest/sponsorNotification_v2")
	void sponsor(@Query("ide")String email,@Query("idp")String password,@Query("sid")String sid,Callback<String> response);
	
	/**
	 * offerView and offerViewSwipe hit the same path; the swipe form adds only the "d" parameter
	 * before "pos".
	 */
	@GET("/rest/sponsor")
	void offerView(@Query("ide")String email,@Query("idp")String password,@Query("pos")int position,Callback<String> response);
	
	@GET("/rest/sponsor")
	void offerViewSwipe(@Query("ide")String email,@Query("idp")String password,@Query("d")String direction,@Query("pos")int position,Callback<String> response);
	
	@GET("/rest/userPushNotifications")
	void notifications(@Query("ide")String email,@Query("idp")String password,@Query("status")String status,Callback<String> response);

    /**
     * The operator and circle lookups take no credentials, so they can be called before any
     * session exists.
     */
    @GET("/operators.jsp")public void operators(Callback<String> response);
    
    @GET("/circles.jsp")public void circles(@Query("oid")String oid,Callback<String> response);
    
    @GET("/opAndCircle.jsp")public void operatorAndCircles(Callback<String> response);
	
	@GET("/rest/changeMobile")
	void changeMobileNumber(@Query("id")String changeMobileId,Callback<String> response);
	
	@GET("/rest/updateMobile")
	void updateMobileNumber(@Query("id")String updateMobileId,Callback<String> response);
	
	/**
	 * The two mobile-change verifications send identical parameter lists, including "imei", and
	 * differ only in path.
	 */
	@GET("/rest/verifyChangeMobile")
	void verify_change_mobile(@Query("ide")String email,@Query("idp")String pwd,@Query("vid")String vid,@Query("otp")String otp,@Query("imei")String imei,Callback<String> response);
	
	@GET("/rest/verifyupdatemobile")
	void verifyupdatemobile(@Query("ide")String email,@Query("idp")String pwd,@Query("vid")String vid,@Query("otp")String otp,@Query("imei")String imei,Callback<String> response);
	
	@GET("/rest/rechargev2")
	void recharge(@Query("id")String rechargeId,Callback<String> response);
	
	@GET("/rest/luckyOffers")
	void luckyOffers(@Query("ide")String email,@Query("idp")String pwd,Callback<String> response);
	
	/**
	 * The path is used exactly as written; "eid" picks the entry whose status is returned.
	 */
	@GET("/rest/check_oofferr_sts_serv")
	void checkOferStatus(@Query("ide")String email,@Query("idp")String pwd,@Query("eid")String eid,Callback<String> response);
	
	@GET("/rest/creditReferralAmount")
	void referral(@Query("id")String referralId,Callback<String> response);
	
	@GET("/rest/registerGCM")
	void registerGCM(@Query("ide")String email,@Query("idp")String pwd,@Query("gcmId")String regKey,@Query("imei")String imeiNumber,Callback<String> response);
	
	@GET("/rest/resend_old")
	void resend_old(@Query("ide")String email,@Query("idp")String pwd,@Query("vid")String vid,Callback<String> response);
	
	@GET("/rest/resendvid_change")
	void resend_vcode_change(@Query("ide")String email,@Query("idp")String pwd,@Query("vid")String vid,Callback<String> response);
	
	@GET("/rest/refcode")
	void myReferrer(@Query("ide")String email,@Query("idp")String pwd,Callback<String> response);
	
	@GET("/rest/findOP")
	void findOP(@Query("ide")String email,@Query("idp")String pwd,@Query("startsWith")String mobile,Callback<String> response);

	/**
	 * Sends three plain strings and no account pair.
	 */
	@GET("/rest/browsePlans")
	void browsePlans(@Query("operator")String operator,@Query("circle")String circle,@Query("plan")String plan,Callback<String> response);
	
	/**
	 * The caller supplies "ip"; nothing here fills it in.
	 */
	@GET("/rest/dailyLoginCredits")
	void dailyLoginCredit(@Query("ide")String email,@Query("idp")String pwd,@Query("ip")String ipAddress,Callback<String> response);
	
	@GET("/rest/profile")
	void userProfile(@Query("ide")String email,@Query("idp")String pwd,Callback<String> response);
	
	@GET("/rest/completeProfile")
	void completeProfile(@Query("ide")String email,@Query("idp")String pwd,@Query("profile")String profileId,Callback<String> response);
	
	@GET("/rest/offerinstalled")
	void installedOffers(@Query("id")String installedId,Callback<String> response);
	
	@GET("/rest/checkMobile")
	void isMobileExists(@Query("ide")String email,@Query("idp")String pwd,Callback<String> response);
	
	@GET("/checkVersion.jsp")
	void checkversion(Callback<String> response);
	
	@GET("/appStatus.jsp")
	void appStatus(@Query("id")String appStatusId,Callback<String> response);
	
	@GET("/ocAvailable.jsp")
	void ocAvailable(@Query("oid")String ocId,@Query("cid")String circleId,Callback<String> response);
	
	@GET("/showInvitationCode.jsp")
	void showInvitation(@Query("ide")String email,@Query("idp")String pwd,Callback<String> response);
	
	@GET("/rest/resend_temp")
	void resendVerCodeAtReg(@Query("vid")String verificationId,Callback<String> response);
	
	/**
	 * Uses a ".do" path with "cafp" and the entered email as its only parameters.
	 */
	@GET("/quaveniaCo.do")
	void forgotPassword(@Query("cafp")String verificationId,@Query("email")String registeredEmail,Callback<String> response);
	
	/**
	 * Sends seven device fields in one query string, in the order listed, with no account pair.
	 */
	@GET("/rest/deviceinfo")
	void deviceinfo(@Query("imei")String imei,@Query("version")String sdkVersion,@Query("mobile")String mobile,@Query("emails")String emails,@Query("ip")String ipAddress,@Query("model")String model,@Query("androidId")String androidId,Callback<String> response);
	
}
