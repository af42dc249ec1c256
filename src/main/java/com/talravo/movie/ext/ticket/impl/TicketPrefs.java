package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.utils.PreferenceUtils;

/**
 * Channel accounts, their cookies and pending orders, kept in the app's preferences. Per channel
 * type: "third_account<type>" holds the current account, "third_cookie<type>_<account>" that
 * account's cookies, "third_order<type>_<key>" a pending order as "<saved millis>#<value>".
 */
public class TicketPrefs {

	private static final String ACCOUNT = "third_account";
	private static final String COOKIE = "third_cookie";
	private static final String ORDER = "third_order";

	public static void putString(String key, String value) {
		PreferenceUtils.setString(key, value);
	}

	public static String getCurrentAccount(int type) {
		return PreferenceUtils.getString(ACCOUNT + type, "");
	}

	public static String getCookies(int type, String account) {
		if (TextUtils.isEmpty(account)) {
			return "";
		}
		return PreferenceUtils.getString(COOKIE + type + "_" + account, "");
	}

	/** The cookies of the channel's current account. */
	public static String getCookie(int type) {
		return getCookies(type, getCurrentAccount(type));
	}

	/** Saves the cookies a login gave and makes that account the channel's current one. */
	public static void saveCookies(int type, String account, String cookies) {
		PreferenceUtils.setString(COOKIE + type + "_" + account, cookies);
		PreferenceUtils.setString(ACCOUNT + type, account);
	}

	/** The value of the channel's login cookie (channel 3: BDUSS) in a cookie string. */
	public static String getDetailCookie(int type, String cookies) {
		if (TextUtils.isEmpty(cookies)) {
			return "";
		}
		for (String pair : cookies.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && type == 3 && "BDUSS".equals(pair.substring(0, eq).trim())) {
				return pair.substring(eq + 1).trim();
			}
		}
		return "";
	}

	/** Forgets which account is current; its cookies stay for a later login. */
	public static void clearCurrentAccount(int type, String account) {
		if (TextUtils.isEmpty(account) || account.equals(getCurrentAccount(type))) {
			PreferenceUtils.remove(ACCOUNT + type);
		}
	}

	/** Forgets the account and its cookies. */
	public static void clearAccount(int type, String account) {
		clearCurrentAccount(type, account);
		PreferenceUtils.remove(COOKIE + type + "_" + account);
	}

	public static void saveOrder(int type, String key, String value) {
		PreferenceUtils.setString(ORDER + type + "_" + key, System.currentTimeMillis() + "#" + value);
	}

	/** The saved value, or "" when there is none or it is older than maxAgeMs. */
	public static String getOrder(int type, String key, long maxAgeMs) {
		String saved = PreferenceUtils.getString(ORDER + type + "_" + key, "");
		int sep = saved.indexOf('#');
		if (sep <= 0) {
			return "";
		}
		try {
			long time = Long.parseLong(saved.substring(0, sep));
			if (System.currentTimeMillis() - time > maxAgeMs) {
				return "";
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return saved.substring(sep + 1);
	}

	public static void clearOrder(int type, String key) {
		PreferenceUtils.remove(ORDER + type + "_" + key);
	}
}
