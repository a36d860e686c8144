/*
 * Static device, preference and request-id helpers, plus the per-instance state of one
 * interstitial ad. Preferences live in two files: PREFS holds the ad date, cached offers, the
 * offers timestamp, referral amounts and ad hoc keys, while BALANCE_PREFS holds the balance. Every
 * request-id builder ends in encodeId, which turns parallel key and value arrays into Base64 JSON.
 * storeOperatorsAndCircles fills the maps in OperatorCodes and CircleCodes.
 */
package com.quavenia.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavenia.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Device, preference and request-id helpers, plus one interstitial ad per instance.
 */
public class QuaveniaUtils {
	/** The key/value store, the offer-cache and ad dates, the referral amounts and the flag. */
	private static final String PREFS = "QuaveniaUtils";
	/** The balance lives where MainActivity removes it on exit. */
	private static final String BALANCE_PREFS = "SpecialOffersFragment";
	/** Stored offers older than this are fetched again. */
	private static final long OFFERS_STALE_MILLIS = 30 * 60 * 1000L;

	/**
	 * Set true on each load and cleared by markAdShown. Package-private, like interstitial, so
	 * code in this package, such as the listener handed this instance, can read it.
	 */
	boolean canShowAd;
	InterstitialAd interstitial;

	public QuaveniaUtils() {
	}

	/**
	 * Loads an interstitial for the unit id; InterstitialAdListener shows it once it has loaded.
	 */
	public void interstitialAd(Context ctx, String adUnitId) {
		// Each call replaces the previous ad object, so only the latest load is held.
		interstitial = new InterstitialAd(ctx);
		interstitial.setAdUnitId(adUnitId);
		canShowAd = true;
		interstitial.setAdListener(new InterstitialAdListener(this, ctx));
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/** The ad is shown once per load. */
	void markAdShown() {
		canShowAd = false;
	}

	private static String today() {
		// Locale.US keeps the digits ASCII, so stored and compared dates match on any device
		// locale. The day follows the device time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** Notes today as the day an interstitial was last shown. */
	public static void storeAddClosedDate(Context ctx) {
		prefs(ctx).edit().putString("adShownDate", today()).apply();
	}

	/** At most one interstitial a day. */
	public static boolean openAd(Context ctx) {
		// Example: nothing stored gives null, which is never equal, so an ad is allowed. A date
		// stored today blocks it until the date changes.
		return !today().equals(prefs(ctx).getString("adShownDate", null));
	}

	/**
	 * Copies in 1024-byte chunks. Neither stream is closed here, and an exception ends the copy
	 * with only a stack trace.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		byte[] buffer = new byte[1024];
		try {
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null NetworkInfo means no active network.
		return info != null && info.isConnected();
	}

	public static boolean isPackageInstalled(String packageName, Context ctx) {
		try {
			// The flag is irrelevant to the check: the lookup throwing NameNotFoundException is
			// the only "not installed" signal.
			ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The IMEI where the device lets the app read it, else the Android id. */
	public static String getDeviceId(Context ctx) {
		String deviceId = null;
		try {
			// Without the phone-state permission this call throws, and the exception is caught so
			// the fallback below runs.
			deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (deviceId == null) {
			// Also used when the telephony call returns null, so two devices may report ids of
			// different kinds.
			deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	private static List<String> googleAccounts(Context ctx) {
		List<String> names = new ArrayList<String>();
		try {
			// Only accounts of type "com.google" are read. A SecurityException leaves the list
			// empty.
			for (Account account : AccountManager.get(ctx).getAccountsByType("com.google")) {
				names.add(account.name);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return names;
	}

	public static String getEmails(Context ctx) {
		// Names are joined with commas, and no accounts give "".
		return TextUtils.join(",", googleAccounts(ctx));
	}

	public static String getPrimaryEmail(Context ctx) {
		List<String> names = googleAccounts(ctx);
		// The first account the AccountManager reports, or null when there is none.
		return names.isEmpty() ? null : names.get(0);
	}

	public static String getMobileNumber(Context ctx) {
		try {
			// getLine1Number may return null or an empty string, and an exception also yields
			// null.
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** First non-loopback address of the wanted family, or "". */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress()) {
						String text = address.getHostAddress();
						// An address containing a colon is treated as IPv6.
						boolean isIPv4 = text.indexOf(':') < 0;
						if (useIPv4 && isIPv4) {
							return text;
						} else if (!useIPv4 && !isIPv4) {
							int zone = text.indexOf('%');
							// The zone suffix is cut and the hex uppercased, so "fe80::1%wlan0"
							// becomes "FE80::1". The first match in enumeration order is returned.
							return (zone < 0 ? text : text.substring(0, zone)).toUpperCase(Locale.US);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up this app's own package name is expected to succeed, so the checked
			// exception is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getAmount(Context ctx) {
		// The balance is stored as text, and null means none was ever stored.
		return ctx.getSharedPreferences(BALANCE_PREFS, Context.MODE_PRIVATE).getString("balance", null);
	}

	public static void storeAmount(String amt, Context ctx) {
		ctx.getSharedPreferences(BALANCE_PREFS, Context.MODE_PRIVATE).edit().putString("balance", amt).apply();
	}

	/** The stored balance plus amt; no stored balance counts as 0. */
	public static String getAfterCompletedOfferAmt(String amt, Context ctx) {
		String balance = getAmount(ctx);
		// Example: a balance of "12.50" plus an amt of "3" gives "15.50". BigDecimal keeps the
		// scale, and toPlainString avoids an exponent. A null or non-numeric amt throws. The sum
		// is not stored.
		BigDecimal total = balance == null || balance.trim().length() == 0 ? BigDecimal.ZERO : new BigDecimal(balance.trim());
		return total.add(new BigDecimal(amt.trim())).toPlainString();
	}

	/** {amount per invited friend, amount the new user gets}. */
	public static String[] getReferralAmount(Context ctx) {
		SharedPreferences prefs = prefs(ctx);
		// A missing value gives "", not null.
		return new String[] { prefs.getString("amt", ""), prefs.getString("eamt", "") };
	}

	public static void storeReferralAmount(String amt, String eamt, Context ctx) {
		prefs(ctx).edit().putString("amt", amt).putString("eamt", eamt).apply();
	}

	public static void storeDataInPref(Context ctx, String key, String value) {
		// apply writes asynchronously, but a later read through the same preferences already sees
		// the value.
		prefs(ctx).edit().putString(key, value).apply();
	}

	public static String getDataFromPref(Context ctx, String key) {
		return prefs(ctx).getString(key, null);
	}

	public static void removeDataFromPref(Context ctx, String key) {
		prefs(ctx).edit().remove(key).apply();
	}

	public static void storeLoadOffers(Context ctx, String value) {
		storeDataInPref(ctx, "loadOffers", value);
	}

	public static String getLoadOffers(Context ctx) {
		return getDataFromPref(ctx, "loadOffers");
	}

	public static void removeLoadOffers(Context ctx) {
		removeDataFromPref(ctx, "loadOffers");
	}

	public static void storeOfferLoadedDate(Context ctx) {
		prefs(ctx).edit().putLong("offersLoadedTime", System.currentTimeMillis()).apply();
	}

	/** True when the offers were never fetched or the stored ones are stale. */
	public static boolean callOffersUrl(Context ctx) {
		// Example: never stored means 0, so the difference is huge and the result is true. Stored
		// 31 minutes ago gives 1,860,000 ms, which is more than 1,800,000, so the result is also
		// true.
		return System.currentTimeMillis() - prefs(ctx).getLong("offersLoadedTime", 0L) > OFFERS_STALE_MILLIS;
	}

	/**
	 * Fills OperatorCodes and CircleCodes from the /opAndCircle.jsp reply:
	 * {"operators":[{"name","id","code"}...],"circles":[{"name","id","code"}...]}.
	 */
	public static void storeOperatorsAndCircles(String json, Context ctx) throws JSONException {
		JSONObject reply = new JSONObject(json);
		// Operators are filled first, so a reply without "circles" refreshes operators and then
		// throws, leaving the circle maps untouched.
		fillCodes(reply.getJSONArray("operators"), OperatorCodes.operatorCodes, OperatorCodes.operatorIds);
		fillCodes(reply.getJSONArray("circles"), CircleCodes.circleCodes, CircleCodes.circleIds);
	}

	private static void fillCodes(JSONArray items, Map<String, String> codes, Map<String, String> ids) throws JSONException {
		// Clearing first drops labels the server no longer sends. If an item lacks a field, the
		// maps are left only partly filled when the exception propagates.
		codes.clear();
		ids.clear();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			codes.put(item.getString("name"), item.getString("code"));
			// A repeated name keeps the later item's code and id.
			ids.put(item.getString("name"), item.getString("id"));
		}
	}

	/**
	 * The code of the newest SMS received after sinceMillis: its text up to " is". Null when there
	 * is none or the inbox cannot be read.
	 */
	public static String readVerificationCode(Context ctx, long sinceMillis) {
		Cursor cursor = null;
		try {
			// The limit rides in the sort-order argument so that only the newest matching message
			// is returned.
			cursor = ctx.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" },
					"date>?", new String[] { String.valueOf(sinceMillis) }, "date desc limit 1");
			if (cursor != null && cursor.moveToNext()) {
				// Example: "483920 is your OTP" gives "483920". A body without " is" is returned
				// whole and trimmed, and a null body throws and ends as null.
				return cursor.getString(0).trim().split(" is")[0].trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static void showAlert(String msg, Context ctx) {
		new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("OK", new CancelDialogListener()).show();
	}

	/**
	 * Base64 (URL safe, unpadded) of the UTF-8 JSON object of keys[i] to values[i]; a null value
	 * is left out. Null if it cannot be built.
	 */
	private static String encodeId(String[] keys, String... values) {
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i < keys.length; i++) {
				// JSONObject.put with a null value removes the key, which is how null values are
				// left out. Fewer values than keys throws, is caught, and returns null.
				json.put(keys[i], values[i]);
			}
			// URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the result on one line.
			return Base64.encodeToString(json.toString().getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getRegId(String email, String pwd, String mobile, String refcode, Context ctx) {
		return encodeId(new String[] { "email", "pwd", "mobile", "refcode" }, email, pwd, mobile, refcode);
	}

	public static String verifySignupId(Context ctx) {
		// The imei field carries whatever getDeviceId returned, which may be the Android id.
		return encodeId(new String[] { "imei" }, getDeviceId(ctx));
	}

	public static String getRechargeId(String ide, String idp, String operator, String mobile, String circle,
			String amount, String otp, String code, String type, String special, Context ctx) {
		// ide and idp carry the session email and pwd, as the callers in the app pass them.
		return encodeId(new String[] { "ide", "idp", "operator", "mobile", "circle", "amount", "otp", "code", "type", "special" },
				ide, idp, operator, mobile, circle, amount, otp, code, type, special);
	}

	public static String getRfEncId(String refcode, String ide, String idp, Context ctx) {
		return encodeId(new String[] { "refcode", "ide", "idp" }, refcode, ide, idp);
	}

	public static String getChangeMobileId(String ide, String idp, String mobile, Context ctx) {
		return encodeId(new String[] { "ide", "idp", "mobile" }, ide, idp, mobile);
	}

	public static String getUpdateMobileId(String mobile, Context ctx) {
		HashMap<String, String> user = new SessionManager(ctx).getUserDetails();
		// Takes email and pwd from the stored session, so the caller supplies only the new number.
		return getChangeMobileId(user.get("email"), user.get("pwd"), mobile, ctx);
	}

	public static String getCompleteProfileId(String name, String gender, String dob, String city, String income, Context ctx) {
		return encodeId(new String[] { "name", "gender", "dob", "city", "income" }, name, gender, dob, city, income);
	}

	public static String getOfferInstalledId(String ide, String idp, String sids, Context ctx) {
		return encodeId(new String[] { "ide", "idp", "sids" }, ide, idp, sids);
	}

	public static String getAppStausId(String ide, String idp, String pkg, String clicked, String status, Context ctx) {
		return encodeId(new String[] { "ide", "idp", "package", "clicked", "status" }, ide, idp, pkg, clicked, status);
	}

	public static String getCheckAppCreditsId(String ide, String idp, String imei, String esid, String pkg, Context ctx) {
		return encodeId(new String[] { "ide", "idp", "imei", "esid", "package" }, ide, idp, imei, esid, pkg);
	}

	public static String getOfferId(String ide, String idp, String esid, String claimed, String installMsg, String pkg, Context ctx) {
		// installMsg is sent under the key "installed".
		return encodeId(new String[] { "ide", "idp", "esid", "claimed", "installed", "package" }, ide, idp, esid, claimed, installMsg, pkg);
	}

	public static String getLuckyOfferId(String ide, String idp, String offerId, String status, String pkg, Context ctx) {
		return encodeId(new String[] { "ide", "idp", "offerId", "status", "package" }, ide, idp, offerId, status, pkg);
	}
}
