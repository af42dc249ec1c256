/*
 * Copies five string fields out of a coupon JSON object.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

/**
 * 代金券
 */
public class Cdkey {
	public String cdkeyId;
	public String cdName;
	public String price;
	public String color;
	public String exchange;

	/**
	 * json must not be null. Missing keys become "", because optString falls back to an empty
	 * string.
	 */
	public static Cdkey parse(JSONObject json) {
		Cdkey cdkey = new Cdkey();
		cdkey.cdkeyId = json.optString("cdkeyid");
		cdkey.cdName = json.optString("cdname");
		cdkey.price = json.optString("price");
		cdkey.color = json.optString("color");
		cdkey.exchange = json.optString("exchange");
		return cdkey;
	}
}
