package com.talravo.movie.ext.ticket.impl;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Signs channel 1's API calls: the token is the part of the "_m_h5_tk" cookie before '_', and
 * sign = md5(token&t&appKey&data) in lower-case hex.
 */
public class RequestSigner {

	public static String buildSignedUrl(String apiUrl, String cookies, String params) {
		String data = params == null ? "" : params;
		String t = String.valueOf(System.currentTimeMillis());
		String token = "";
		if (cookies != null) {
			for (String pair : cookies.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && "_m_h5_tk".equals(pair.substring(0, eq).trim())) {
					token = pair.substring(eq + 1).trim().split("_")[0];
				}
			}
		}
		String sign = md5(token + "&" + t + "&" + TicketOrderHandler.appKey + "&" + data);
		try {
			data = URLEncoder.encode(data, "UTF-8");
		} catch (Exception e) {
		}
		return apiUrl + (apiUrl.indexOf('?') == -1 ? "?" : "&") + "appKey=" + TicketOrderHandler.appKey
				+ "&t=" + t + "&sign=" + sign + "&data=" + data;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
