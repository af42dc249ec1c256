/*
 * Parses an exchange or lottery response into a status, an optional server notice, and one of two
 * results: the won lottery entries when status is "3", or a failure message otherwise.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCoupon {
	public String status;//3,抽到了;2、兑换成功; 1，操作失败
	public String msg;//失败原因
	public String notice;//当前服务器时间
	public ArrayList<LotteryInfo> lotteryList;

	public static ExchangeCoupon parse(String response) {
		ExchangeCoupon coupon = new ExchangeCoupon();
		// The list is created before parsing, so it is empty rather than null when the JSON is
		// malformed or the status is not "3".
		coupon.lotteryList = new ArrayList<LotteryInfo>();
		try {
			JSONObject object = new JSONObject(response);
			String status = object.optString("status");
			String msg = object.optString("msg");
			if (object.has("notice")) {
				coupon.notice = object.optString("notice");
			}
			if ("3".equals(status)) {
				JSONArray array = object.optJSONArray("lottery");
				coupon.status = status;
				for (int i = 0; array != null && i < array.length(); i++) {
					coupon.lotteryList.add(LotteryInfo.parse(array.getJSONObject(i)));
				}
			} else {
				coupon.status = status;
				coupon.msg = msg;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupon;
	}
}
