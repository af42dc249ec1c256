/*
 * Reads an unpaid-order response. It copies the top-level status and, only when that status equals
 * "0", eleven detail fields from the nested data object.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUnpayInfo {

	public String status; // 状态 返回码
	public String orderId; // 订单号
	/**
	 * Read from the channelid key.
	 */
	public String cinemaId;// 渠道号
	public String price; // 单价
	public String number; // 数量
	public String sumprice; // 总计
	public String movieName; // 电影名
	public String cinemaName; // 影院名
	public String payorder; // 支付流水号
	public String phone; // 手机号
	public String movieTime; // 开映时间
	public String hallType; // 影厅类型

	public static UserUnpayInfo parse(String str) {
		UserUnpayInfo info = new UserUnpayInfo();
		try {
			JSONObject jsonObject = new JSONObject(str);
			info.status = jsonObject.optString("status");
			// optString gives an empty string, never null, for a missing status, so equals cannot
			// throw here. Any status other than "0" leaves all detail fields null.
			if (info.status.equals("0")) {
				jsonObject = jsonObject.optJSONObject("data");
				info.orderId = jsonObject.optString("orderid");
				info.cinemaId = jsonObject.optString("channelid");
				info.price = jsonObject.optString("price");
				info.number = jsonObject.optString("number");
				info.sumprice = jsonObject.optString("sumprice");
				info.movieName = jsonObject.optString("moviename");
				info.cinemaName = jsonObject.optString("cinemaname");
				info.payorder = jsonObject.optString("payorder");
				info.phone = jsonObject.optString("phone");
				info.movieTime = jsonObject.optString("movietime");
				info.hallType = jsonObject.optString("halltype");
			}
		} catch (JSONException e) {
			// Invalid JSON text leaves even status null, and the instance is still returned.
			e.printStackTrace();
		}
		return info;

	}
}
