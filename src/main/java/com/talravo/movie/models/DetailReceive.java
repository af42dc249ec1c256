/*
 * Parses a claim response: error "0" yields the coupon code, and any other value yields errorMsg.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class DetailReceive {
	public String error; // String 状态码
	public String code; // String 券码
	public String errorMsg; // String 错误消息

	public static DetailReceive parser(String data) {
		DetailReceive result = new DetailReceive();
		try {
			// Malformed input is swallowed without logging and leaves every field null.
			JSONObject json = new JSONObject(data);
			result.error = json.optString("error");
			if (result.error.equals("0")) {
				result.code = json.optString("code");
			} else {
				result.errorMsg = json.optString("errorMsg");
			}
		} catch (Exception e) {

		}
		return result;
	}
}
