/*
 * StubServer: a small working stand-in for the app's backend, which can't be had. It is written from
 * the client's calls, not from the real server. One JDK HTTP server answers
 * every path the app fetches (both Retrofit hosts, the raw .jsp/.do pages, the browser pages and the
 * offer images) on one port, from state kept in memory: users and their session tokens (ide/idp),
 * pending signups and mobile changes, referral codes and credits, balances with credit and debit
 * ledgers, offers per user, lucky offers, operators, circles and plans, recharges with their OTP step,
 * the daily and profile credits, feedback, push settings and registrations and device reports.
 * Seed data (offers, plans, operators, circles, the version) is data; every answer is computed from
 * the state and the request. Codes the backend would text are printed as "<code> is your verification
 * code" (the SMS gateway's stand-in) and can be read back with GET /stub/sms?to=<mobile>.
 * Every answer is HTTP 200. Opaque `id` parameters are URL-safe Base64 of a JSON object of the
 * helper's named inputs (util/QuaveniaUtils). Run alone: java com.quavenia.stub.StubServer [port]; tests call start().
 */
package com.quavenia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class StubServer {

	// ---- seed data ----

	/** Offers: sid, esFWId, title, subTitle, androidDesc, steps, note, amount (paise), appPackage,
	 *  buttonText, innerButtonText, descText, position, sponsorType. Sid 2349 is the profile offer. */
	static final String[][] OFFERS = {
		{"2349", "pf2349", "Complete your profile", "Tell us about yourself", "Complete your profile",
			"Fill in your name, gender, date of birth, city and income.", "null", "500", "non",
			"Register", "COMPLETE PROFILE", "Complete profile", "1", "Incent"},
		{"101", "es101", "Shop Kart", "Install and open the app", "Install Shop Kart",
			"<b>1.</b> Install the app.<br/><b>2.</b> Open it once.", "Open it within 24 hours.", "1500",
			"com.example.shopkart", "install", "INSTALL", "Install", "2", "Download"},
		{"102", "es102", "Tune Box", "Install and play a song", "Install Tune Box",
			"<b>1.</b> Install the app.<br/><b>2.</b> Play a song.", "null", "1000",
			"com.example.tunebox", "install", "INSTALL", "Install", "3", "Download"},
		{"103", "es103", "Trip Planner", "Sign up on the site", "Register at Trip Planner",
			"<b>1.</b> Open the page.<br/><b>2.</b> Register with your email.", "New users only.", "2000",
			"non", "Register", "REGISTER", "Register", "4", "Incent"},
		{"104", "es104", "Daily Deals", "Read the mail", "Read Daily Deals",
			"Open the page and read the offer.", "null", "50", "non", "click", "CLICK", "Click", "5", "zAdmail"},
		{"105", "es105", "Puzzle Time", "Play one round", "Play Puzzle Time",
			"Open the page and play one round.", "null", "25", "non", "play", "PLAY", "Play", "6", "zAdmail"},
	};
	static final String PROFILE_OFFER = "2349";

	/** Lucky offers: offerId, encryptedOfferId, appPackage, amount (paise). */
	static final String[][] LUCKY = {
		{"501", "lk501", "com.example.luckyone", "300"},
		{"502", "lk502", "com.example.luckytwo", "500"},
		{"503", "lk503", "com.example.luckythree", "200"},
	};
	static final String LUCKY_STEPS = "<b>1.</b> Tap the button for a random offer.<br/>"
		+ "<b>2.</b> Install the app it opens.<br/><b>3.</b> Get the lucky amount.";

	/** Operators: id, code (browsePlans), name (the app's R.array.mobile_operator_array labels). */
	static final String[][] OPERATORS = {
		{"1", "AT", "Airtel"}, {"2", "VF", "Vodafone"}, {"3", "ID", "Idea"}, {"4", "BS", "BSNL"},
		{"5", "RL", "Reliance"}, {"6", "AC", "Aircel"}, {"7", "TD", "Tata Docomo"}, {"8", "JO", "Jio"},
		{"9", "TL", "Telenor"}, {"10", "MT", "MTNL"},
	};
	/** Circles: id, code (browsePlans), name (the app's R.array.circle_array labels). */
	static final String[][] CIRCLES = {
		{"1", "AP", "Andhra Pradesh"}, {"2", "AS", "Assam"}, {"3", "BR", "Bihar & Jharkhand"},
		{"4", "CH", "Chennai"}, {"5", "DL", "Delhi"}, {"6", "GJ", "Gujarat"}, {"7", "HR", "Haryana"},
		{"8", "HP", "Himachal Pradesh"}, {"9", "JK", "Jammu & Kashmir"}, {"10", "KA", "Karnataka"},
		{"11", "KL", "Kerala"}, {"12", "KO", "Kolkata"}, {"13", "MP", "Madhya Pradesh & Chhattisgarh"},
		{"14", "MH", "Maharashtra & Goa"}, {"15", "MU", "Mumbai"}, {"16", "NE", "North East"},
		{"17", "OR", "Orissa"}, {"18", "PB", "Punjab"}, {"19", "RJ", "Rajasthan"}, {"20", "TN", "Tamil Nadu"},
		{"21", "UE", "UP East"}, {"22", "UW", "UP West"}, {"23", "WB", "West Bengal"},
	};
	/** Number prefixes: prefix, operator name, circle name, special recharge (Y/N). */
	static final String[][] PREFIXES = {
		{"9810", "Airtel", "Delhi", "N"}, {"9811", "Vodafone", "Delhi", "Y"}, {"9820", "Vodafone", "Mumbai", "Y"},
		{"9821", "Airtel", "Mumbai", "N"}, {"9830", "Vodafone", "Kolkata", "Y"}, {"9840", "Airtel", "Chennai", "N"},
		{"9845", "Airtel", "Karnataka", "N"}, {"9849", "Idea", "Andhra Pradesh", "N"}, {"9868", "MTNL", "Delhi", "N"},
		{"9431", "BSNL", "Bihar & Jharkhand", "N"}, {"9822", "Idea", "Maharashtra & Goa", "N"},
		{"8800", "Airtel", "Delhi", "N"}, {"7838", "Idea", "Delhi", "Y"}, {"9012", "Tata Docomo", "UP West", "Y"},
		{"9015", "Reliance", "Delhi", "N"}, {"7503", "Aircel", "Delhi", "N"}, {"8090", "Telenor", "UP East", "N"},
		{"7000", "Jio", "Madhya Pradesh & Chhattisgarh", "N"},
	};
	/** Plans: operator code ("*" any), circle code ("*" any), plan type (R.array.plan_type_array),
	 *  amount (rupees), description. */
	static final String[][] PLANS = {
		{"*", "*", "Topup", "10", "Talktime Rs.7.70"},
		{"*", "*", "Topup", "20", "Talktime Rs.15.40"},
		{"*", "*", "Topup", "50", "Talktime Rs.39"},
		{"*", "*", "Full Talktime", "100", "Full talktime Rs.100"},
		{"*", "*", "Full Talktime", "500", "Full talktime Rs.500"},
		{"*", "*", "Data", "49", "250MB data, 28 days"},
		{"*", "*", "Data", "98", "600MB data, 28 days"},
		{"AT", "*", "Data", "255", "2GB data, 28 days"},
		{"*", "*", "SMS", "22", "100 local and national SMS, 30 days"},
		{"VF", "DL", "Special", "57", "Local calls at 30p/min, 28 days"},
		{"AT", "DL", "Special", "36", "Night calls at 10p/min, 28 days"},
	};

	static final long DAILY_BONUS = 100, REFERRER_AMT = 1000, REFERRED_AMT = 500;

	// ---- state ----

	static final class User {
		String email, pwd, mobile, ide, idp, refCode, referredBy, imei, notify = "Y", lastDaily;
		String name = "", gender, dob, city, income;
		boolean verified = true, profileCredited;
		long balance, credited, debited;
		final List<Map<String, Object>> credits = new ArrayList<>(), debits = new ArrayList<>();
		final Set<String> clicked = new HashSet<>(), installed = new HashSet<>(), claimed = new HashSet<>();
		final Set<String> luckyClicked = new HashSet<>(), luckyDone = new HashSet<>();
	}

	/** A pending verification (signup, update, change) or a pending recharge, keyed by its vid. */
	static final class Pending {
		String kind, code, mobile;
		User user;
		Map<String, String> data;
	}

	final List<User> users = new ArrayList<>();
	final Map<String, Pending> pending = new HashMap<>();
	final Map<String, String> outbox = new HashMap<>();
	final Map<String, Map<String, String>> devices = new HashMap<>(), gcm = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>(), referrers = new ArrayList<>(),
		invites = new ArrayList<>(), passwordRequests = new ArrayList<>();
	/** Install reports (appStatus.jsp): the decoded id with package, status and the client's clicked flag. */
	final List<Map<String, String>> appStatuses = new ArrayList<>();
	final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	int nextTid = 1000;

	// ---- start ----

	/** Starts the server once per JVM (across class loaders) and returns its base URL. */
	public static String start() {
		synchronized (System.getProperties()) {
			String url = System.getProperty("quavenia.server");
			if (url == null) {
				url = new StubServer().listen(0);
				System.setProperty("quavenia.server", url);
			}
			return url;
		}
	}

	public static void main(String[] args) {
		String url = new StubServer().listen(args.length > 0 ? Integer.parseInt(args[0]) : 8880);
		System.out.println("Stub server at " + url);
	}

	String listen(int port) {
		try {
			routes();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(port == 0);
				return t;
			}));
			// The dispatcher thread takes its daemon flag from the thread that starts it: a test's
			// server must not keep the JVM alive, the standalone one must.
			Thread starter = new Thread(server::start);
			starter.setDaemon(port == 0);
			starter.start();
			starter.join();
			return "http://127.0.0.1:" + server.getAddress().getPort();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Object out;
		try {
			synchronized (this) {
				Function<Map<String, String>, Object> route = routes.get(path);
				out = path.startsWith("/images/android/") ? image(path)
					: route != null ? route.apply(q) : obj();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = obj("error", "Server error");
		}
		byte[] body = out instanceof byte[] ? (byte[]) out
			: (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
			: out instanceof String ? (((String) out).startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8"
			: "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---- routes ----

	void routes() {
		routes.put("/stub/sms", q -> outbox.getOrDefault(q.get("to"), ""));
		// What the push and install reports recorded, for tests: of=gcm, referrers or appStatus.
		routes.put("/stub/records", q -> "gcm".equals(q.get("of")) ? gcm : "referrers".equals(q.get("of")) ? referrers : appStatuses);

		// start, version, device and push reports
		routes.put("/rest/deviceinfo", q -> {
			devices.put(str(q, "imei"), q);
			return obj("added", "Y");
		});
		routes.put("/referralAmount.jsp", q -> obj("amt", money(REFERRER_AMT), "eamt", money(REFERRED_AMT)));
		routes.put("/checkVersion.jsp", q -> {
			int vc = Integer.parseInt(System.getProperty("quavenia.stub.version", "1"));
			return obj("vc", vc, "vn", "1." + (vc - 1));
		});
		routes.put("/rest/checkMobile", q -> {
			User u = session(q);
			return obj("verified", u == null ? null : u.verified ? "Y" : "N");
		});
		routes.put("/rest/registerGCM", q -> {
			User u = session(q);
			Map<String, String> reg = new HashMap<>();
			reg.put("imei", q.get("imei"));
			reg.put("user", u == null ? null : u.email);
			gcm.put(str(q, "gcmId"), reg);
			return obj("registered", q.get("gcmId") == null ? "N" : "Y");
		});
		routes.put("/appReferrer.jsp", q -> {
			referrers.add(q);
			return obj("saved", "Y");
		});
		routes.put("/appInvite.jsp", q -> {
			User u = session(q);
			if (u == null || !isMobile(q.get("friendNo")))
				return obj("sent", "N");
			invites.add(q);
			outbox.put(q.get("friendNo"), u.email + " invites you to get free recharges: sign up with the code " + u.refCode);
			return obj("sent", "Y");
		});

		// login and registration
		routes.put("/rest/login", q -> {
			String login = str(q, "email").trim().toLowerCase(Locale.ROOT);
			for (User u : users)
				if ((u.email.equals(login) || u.mobile.equals(login)) && u.pwd.equals(q.get("pwd")))
					return obj("ide", u.ide, "idp", u.idp);
			return obj("ide", null, "idp", null);
		});
		routes.put("/rest/registerv4", q -> {
			Map<String, String> d = decode(q.get("id"));
			String email = str(d, "email").trim().toLowerCase(Locale.ROOT), pwd = d.get("pwd"),
				mobile = d.get("mobile");
			if (email.isEmpty() || pwd == null || pwd.length() < 8 || !isMobile(mobile))
				return obj("failed", "yes");
			if (userByMobile(mobile) != null)
				return obj("mobileExists", "yes");
			for (User u : users)
				if (u.email.equals(email))
					return obj("emailExists", "yes");
			d.put("email", email);
			return obj("vid", newPending("signup", mobile, null, d).data.get("vid"));
		});
		routes.put("/rest/verifysignup", q -> {
			Pending p = pending(q.get("vid"), "signup", null);
			if (p == null)
				return obj("error", "Verification expired, register again.");
			if (!p.code.equals(str(q, "otp").trim()))
				return obj("error", "Invalid verification code.");
			return signedUp(p, decode(q.get("id")).get("imei"));
		});
		routes.put("/rest/finishRegistration", q -> {
			Pending p = pending(q.get("vid"), "signup", null);
			if (p == null)
				return obj("ide", null, "idp", null, "myRefCode", null);
			Map<String, Object> out = signedUp(p, decode(q.get("id")).get("imei"));
			// Finished from the push, with no code typed: the mobile is not verified yet.
			if (out.get("ide") != null)
				userByMobile(p.mobile).verified = false;
			return out;
		});
		routes.put("/rest/resend_temp", q -> resend(pending(q.get("vid"), "signup", null)));
		routes.put("/quaveniaCo.do", q -> {
			String email = str(q, "email").trim().toLowerCase(Locale.ROOT);
			for (User u : users)
				if (u.email.equals(email)) {
					passwordRequests.add(q);
					return obj("sent", "Y");
				}
			return obj("sent", "N");
		});

		// offers
		routes.put("/rest/offers_v2", q -> {
			User u = session(q);
			if (u == null)
				return obj("login", "login", "balance", "0", "offers", new ArrayList<>());
			List<Object> list = new ArrayList<>();
			for (String[] o : OFFERS)
				list.add(offer(u, o, false));
			return obj("balance", money(u.balance), "offers", list);
		});
		routes.put("/rest/sponsorNotification_v2", q -> {
			String[] o = offerBy(0, q.get("sid"));
			return o == null ? obj() : obj("cs", offer(session(q), o, true));
		});
		routes.put("/rest/offerinstalled", q -> {
			Map<String, String> d = decode(q.get("id"));
			User u = session(d);
			if (u == null)
				return obj("status", "N");
			for (String sid : str(d, "sids").split(",")) {
				String[] o = offerBy(0, sid.trim());
				if (o != null)
					installed(u, o);
			}
			return obj("status", "Y");
		});
		routes.put("/rest/check_oofferr_sts_serv", q -> {
			User u = session(q);
			String[] o = offerBy(1, q.get("eid"));
			return obj("ST", u != null && o != null && (u.installed.contains(o[0]) || u.claimed.contains(o[0])) ? "Y" : "N");
		});
		routes.put("/appStatus.jsp", q -> {
			Map<String, String> d = decode(q.get("id"));
			appStatuses.add(d);
			User u = session(d);
			String pkg = d.get("package");
			if (u == null || pkg == null)
				return obj("status", "N");
			if ("Installed".equals(d.get("status"))) {
				for (String[] o : OFFERS)
					if (o[8].equals(pkg))
						installed(u, o);
				for (String[] l : LUCKY)
					if (l[2].equals(pkg) && u.luckyClicked.contains(l[1]) && u.luckyDone.add(l[1]))
						credit(u, Long.parseLong(l[3]), "Lucky offer <b>" + pkg + "</b> installed");
			}
			return obj("status", "Y");
		});
		routes.put("/checkAppCredit.jsp", q -> {
			Map<String, String> d = decode(q.get("id"));
			User u = session(d);
			String[] o = offerBy(1, d.get("esid"));
			if (u == null || o == null)
				return obj("credit", false);
			installed(u, o);
			return obj("credit", u.claimed.contains(o[0]));
		});
		for (String page : new String[] {"/appRedirect.jsp", "/continueToSponsor.jsp", "/continueToAdmail.jsp", "/non"})
			routes.put(page, q -> offerPage(page, decode(q.get("id"))));
		routes.put("/rest/luckyOffers", q -> {
			User u = session(q);
			List<Object> list = new ArrayList<>();
			for (String[] l : LUCKY)
				list.add(Arrays.asList(l[0], l[1], l[2], u != null && u.luckyDone.contains(l[1]) ? "Y" : "N"));
			return obj("luckySteps", LUCKY_STEPS, "offers", list);
		});
		routes.put("/lucky.jsp", q -> {
			Map<String, String> d = decode(q.get("id"));
			User u = session(d);
			for (String[] l : LUCKY)
				if (u != null && l[1].equals(d.get("offerId"))) {
					u.luckyClicked.add(l[1]);
					return page("Lucky offer", "Install <b>" + l[2] + "</b> to get Rs." + money(Long.parseLong(l[3])) + ".");
				}
			return page("Lucky offer", "This offer is not available.");
		});
		routes.put("/rest/completeProfile", q -> {
			User u = session(q);
			Map<String, String> d = decode(q.get("profile"));
			if (u == null || d.get("name") == null)
				return obj("credited", "N");
			u.name = d.get("name");
			u.gender = d.get("gender");
			u.dob = d.get("dob");
			u.city = d.get("city");
			u.income = d.get("income");
			if (u.profileCredited)
				return obj("credited", "N");
			u.profileCredited = true;
			claim(u, offerBy(0, PROFILE_OFFER));
			return obj("credited", "Y");
		});

		// wallet
		routes.put("/rest/balance", q -> {
			User u = session(q);
			return u == null ? obj("login", "login", "creditAmt", "0", "debitAmt", "0", "amt", "0")
				: obj("creditAmt", money(u.credited), "debitAmt", money(u.debited), "amt", money(u.balance));
		});
		routes.put("/rest/credit", q -> history(session(q), q.get("b"), "ctrList"));
		routes.put("/rest/debit", q -> history(session(q), q.get("b"), "dtrList"));
		routes.put("/rest/dailyLoginCredits", q -> {
			User u = session(q);
			if (u == null)
				return obj("login", "login", "loginCredited", "N");
			String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
			if (today.equals(u.lastDaily))
				return obj("loginCredited", "N");
			u.lastDaily = today;
			credit(u, DAILY_BONUS, "Daily login bonus for " + today);
			return obj("loginCredited", "Y");
		});

		// recharge
		routes.put("/rest/findOP", q -> {
			String start = str(q, "startsWith");
			String[] best = null;
			for (String[] p : PREFIXES)
				if (start.startsWith(p[0]) && (best == null || p[0].length() > best[0].length()))
					best = p;
			return best == null ? obj("special", "N") : obj("op", best[1] + "&" + best[2], "special", best[3]);
		});
		routes.put("/rest/browsePlans", q -> {
			List<Object> plans = new ArrayList<>();
			String op = str(q, "operator"), circle = str(q, "circle");
			for (String[] p : PLANS)
				if ((p[0].equals("*") || p[0].equals(op)) && (p[1].equals("*") || p[1].equals(circle))
						&& p[2].equalsIgnoreCase(str(q, "plan").trim()) && code(OPERATORS, op) != null
						&& code(CIRCLES, circle) != null)
					plans.add(obj("description", p[4], "amount", p[3]));
			return obj("plans", plans);
		});
		routes.put("/rest/rechargev2", q -> recharge(decode(q.get("id"))));
		routes.put("/opAndCircle.jsp", q -> operatorsAndCircles());

		// mobile verification inside recharge, and mobile change
		routes.put("/rest/updateMobile", q -> mobileChange("update", decode(q.get("id"))));
		routes.put("/rest/changeMobile", q -> mobileChange("change", decode(q.get("id"))));
		routes.put("/rest/verifyupdatemobile", q -> verifyMobile("update", "updated", q));
		routes.put("/rest/verifyChangeMobile", q -> verifyMobile("change", "changed", q));
		routes.put("/rest/resend_old", q -> resend(pending(q.get("vid"), "update", session(q))));
		routes.put("/rest/resendvid_change", q -> resend(pending(q.get("vid"), "change", session(q))));

		// account
		routes.put("/rest/profile", q -> {
			User u = session(q);
			return u == null ? obj("login", "login", "name", "", "email", "", "mobile", "")
				: obj("name", u.name, "email", u.email, "mobile", u.mobile);
		});
		routes.put("/rest/userPushNotifications", q -> {
			User u = session(q);
			String status = q.get("status");
			if (u == null || !("Y".equals(status) || "N".equals(status)))
				return obj("updated", "N");
			u.notify = status;
			return obj("updated", "Y");
		});
		routes.put("/rest/feedback", q -> {
			User u = session(q);
			if (u == null || str(q, "text").trim().isEmpty())
				return obj("success", "N");
			feedback.add(q);
			return obj("success", "Y");
		});

		// referral
		routes.put("/rest/refcode", q -> {
			User u = session(q);
			return obj("refCode", u == null ? null : u.refCode);
		});
		routes.put("/showInvitationCode.jsp", q -> {
			User u = session(q);
			return obj("SH", u != null && u.referredBy == null ? "Y" : "N");
		});
		routes.put("/rest/creditReferralAmount", q -> {
			Map<String, String> d = decode(q.get("id"));
			User u = session(d), friend = null;
			String code = str(d, "refcode").trim();
			for (User f : users)
				if (f.refCode.equalsIgnoreCase(code))
					friend = f;
			if (u == null || friend == null || friend == u)
				return obj("status", "N");
			if (u.referredBy != null)
				return obj("status", "Friend's invitation code already updated.");
			u.referredBy = friend.refCode;
			credit(u, REFERRED_AMT, "Joined with the invitation code of <b>" + friend.email + "</b>");
			credit(friend, REFERRER_AMT, "Your friend <b>" + u.email + "</b> joined");
			return obj("status", "Y");
		});
	}

	// ---- flows ----

	Map<String, Object> signedUp(Pending p, String imei) {
		Map<String, String> d = p.data;
		if (userByMobile(p.mobile) != null)
			return obj("error", "Mobile already existed.");
		pending.values().remove(p);
		User u = new User();
		u.email = d.get("email");
		u.pwd = d.get("pwd");
		u.mobile = p.mobile;
		u.imei = imei;
		u.ide = token(16);
		u.idp = token(16);
		do
			u.refCode = token(3).toUpperCase(Locale.ROOT);
		while (userByRefCode(u.refCode) != null);
		users.add(u);
		return obj("ide", u.ide, "idp", u.idp, "myRefCode", u.refCode);
	}

	/** Phase 1 (otp "non") texts a code and answers its reference; phase 2 checks it and debits. */
	Object recharge(Map<String, String> d) {
		User u = session(d);
		if (u == null)
			return obj("sc", "N", "err", "Session expired, login again.");
		String ref = d.get("otp");
		boolean confirm = ref != null && !"non".equals(ref);
		if (confirm) {
			Pending p = pending(ref, "recharge", u);
			if (p == null || !p.code.equals(str(d, "code").trim()))
				return obj("otp", "invalid");
			pending.values().remove(p);
			d = p.data;
		}
		String[] op = str(d, "operator").split("_", 2);
		String circle = name(CIRCLES, d.get("circle")), mobile = d.get("mobile");
		long amount = str(d, "amount").matches("[0-9]{1,6}") ? Long.parseLong(d.get("amount")) * 100 : 0;
		if (op.length < 2 || name(OPERATORS, op[0]) == null || circle == null || !isMobile(mobile) || amount < 1000)
			return obj("sc", "N", "err", "Invalid recharge details.");
		if (amount > u.balance)
			return obj("sc", "N", "err", "Low balance.");
		if (!confirm)
			return obj("otp", newPending("recharge", u.mobile, u, d).data.get("vid"), "mobile", u.mobile);
		u.balance -= amount;
		u.debited += amount;
		Map<String, Object> row = row("Recharge of Mobile No : " + mobile + " and Provider : " + name(OPERATORS, op[0])
			+ " Circle : " + circle, amount);
		row.put("status", "Success");
		u.debits.add(0, row);
		return obj("sc", "Recharge of Rs." + money(amount) + " to " + mobile + " is successful. ID:" + row.get("tid"));
	}

	Object mobileChange(String kind, Map<String, String> d) {
		User u = session(d);
		String mobile = str(d, "mobile").trim();
		if (u == null)
			return obj("error", "Session expired, login again.", "vidsent", null);
		if (!isMobile(mobile))
			return obj("error", "Enter a valid 10 digit mobile number.", "vidsent", null);
		User other = userByMobile(mobile);
		if (other != null && (other != u || "change".equals(kind)))
			return obj("error", "Mobile already existed.", "vidsent", null);
		return obj("vidsent", newPending(kind, mobile, u, d).data.get("vid"));
	}

	Object verifyMobile(String kind, String key, Map<String, String> q) {
		User u = session(q);
		Pending p = pending(q.get("vid"), kind, u);
		if (p == null)
			return obj("error", "Verification expired, try again.");
		if (!p.code.equals(str(q, "otp").trim()))
			return obj("error", "Invalid verification code.");
		if (userByMobile(p.mobile) != null && userByMobile(p.mobile) != u)
			return obj("error", "Mobile already existed.");
		pending.values().remove(p);
		u.mobile = p.mobile;
		u.verified = true;
		return obj(key, "Y");
	}

	Object offerPage(String page, Map<String, String> d) {
		User u = session(d);
		String[] o = offerBy(1, d.get("esid"));
		if (u == null || o == null)
			return page("Offer", "This offer is not available.");
		u.clicked.add(o[0]);
		if ("/continueToAdmail.jsp".equals(page) && ("click".equals(o[9]) || "play".equals(o[9])))
			claim(u, o);
		return page(o[2], o[5]);
	}

	/** An install is known: a clicked, unclaimed offer is credited; an unclicked one counts as tried. */
	void installed(User u, String[] o) {
		u.installed.add(o[0]);
		if (u.clicked.contains(o[0]))
			claim(u, o);
	}

	void claim(User u, String[] o) {
		if (u.claimed.add(o[0]))
			credit(u, Long.parseLong(o[7]), "Offer <b>" + o[2] + "</b> completed");
	}

	void credit(User u, long amount, String des) {
		u.balance += amount;
		u.credited += amount;
		u.credits.add(0, row(des, amount));
	}

	Object history(User u, String b, String key) {
		List<Map<String, Object>> list = u == null ? new ArrayList<>() : key.equals("ctrList") ? u.credits : u.debits;
		int begin;
		try {
			begin = Math.max(1, Integer.parseInt(b));
		} catch (NumberFormatException e) {
			begin = 1;
		}
		int count = list.size(), end = Math.min(count, begin + 14);
		if (count == 0)
			return obj("begin", begin, "end", 0, "count", 0, "non", "Y");
		return obj("begin", begin, "end", end, "count", count, "non", "N",
			key, begin > count ? new ArrayList<>() : new ArrayList<>(list.subList(begin - 1, end)));
	}

	Map<String, Object> offer(User u, String[] o, boolean withSponsorType) {
		Map<String, Object> m = obj("sid", o[0], "esFWId", o[1], "title", o[2], "subTitle", o[3], "androidDesc", o[4],
			"steps", o[5], "note", o[6], "amt", money(Long.parseLong(o[7])), "appPackage", o[8], "buttonText", o[9],
			"innerButtonText", o[10], "descText", o[11], "position", Integer.parseInt(o[12]),
			"isCreditClaimed", u != null && u.claimed.contains(o[0]) ? "Y" : "N",
			"status", u != null && u.installed.contains(o[0]) ? "Y" : "N");
		if (withSponsorType)
			m.put("sponsorType", o[13]);
		return m;
	}

	/** Operators and circles with their ids and codes, for the client's code maps. */
	Map<String, Object> operatorsAndCircles() {
		return obj("operators", table(OPERATORS), "circles", table(CIRCLES));
	}

	// ---- helpers ----

	User session(Map<String, String> q) {
		for (User u : users)
			if (u.ide.equals(q.get("ide")) && u.idp.equals(q.get("idp")))
				return u;
		return null;
	}

	User userByMobile(String mobile) {
		for (User u : users)
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	User userByRefCode(String code) {
		for (User u : users)
			if (u.refCode.equals(code))
				return u;
		return null;
	}

	/** Creates a pending verification (replacing an earlier one for the same user, kind and mobile),
	 *  texts its code and returns it (vid in data). */
	Pending newPending(String kind, String mobile, User u, Map<String, String> data) {
		pending.values().removeIf(o -> o.kind.equals(kind) && o.user == u && o.mobile.equals(mobile));
		Pending p = new Pending();
		p.kind = kind;
		p.mobile = mobile;
		p.user = u;
		p.data = new HashMap<>(data);
		p.code = String.format("%06d", random.nextInt(1000000));
		String vid = token(8);
		p.data.put("vid", vid);
		pending.put(vid, p);
		sms(kind.equals("recharge") ? u.mobile : mobile, p.code);
		return p;
	}

	Pending pending(String vid, String kind, User u) {
		Pending p = vid == null ? null : pending.get(vid);
		return p != null && p.kind.equals(kind) && p.user == u ? p : null;
	}

	Object resend(Pending p) {
		if (p == null)
			return obj("sent", "N");
		sms(p.mobile, p.code);
		return obj("sent", "Y");
	}

	void sms(String mobile, String code) {
		String text = code + " is your verification code";
		outbox.put(mobile, text);
		System.out.println(text);
	}

	Map<String, Object> row(String des, long amount) {
		return obj("tid", String.valueOf(nextTid++), "des", des, "amt", money(amount),
			"time", new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
	}

	Object page(String title, String text) {
		return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
			+ "</p></body></html>";
	}

	/** A small solid PNG whose colour follows the file name. */
	byte[] image(String path) {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	String[] offerBy(int column, String value) {
		for (String[] o : OFFERS)
			if (o[column].equals(value))
				return o;
		return null;
	}

	static String name(String[][] table, String id) {
		for (String[] r : table)
			if (r[0].equals(id))
				return r[2];
		return null;
	}

	static String code(String[][] table, String code) {
		for (String[] r : table)
			if (r[1].equals(code))
				return r[2];
		return null;
	}

	static List<Object> table(String[][] rows) {
		List<Object> list = new ArrayList<>();
		for (String[] r : rows)
			list.add(obj("id", r[0], "code", r[1], "name", r[2]));
		return list;
	}

	static String str(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v;
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("[0-9]{10}");
	}

	static String money(long paise) {
		return BigDecimal.valueOf(paise, 2).stripTrailingZeros().toPlainString();
	}

	String token(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
			}
		return q;
	}

	static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Decodes an opaque id: URL-safe Base64 of a JSON object of strings. Bad input gives an empty map. */
	Map<String, String> decode(String id) {
		try {
			Map<String, String> m = gson.fromJson(new String(Base64.getUrlDecoder().decode(id.trim()),
				StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
			return m == null ? new HashMap<>() : new HashMap<>(m);
		} catch (RuntimeException e) {
			return new HashMap<>();
		}
	}
}
