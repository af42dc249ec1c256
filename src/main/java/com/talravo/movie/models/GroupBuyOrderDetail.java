/*
 * Parses a group-buy order detail from a response string into text fields for totals, purchase
 * time, coupon and cinema data.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOrderDetail {
	public String total; // 总价
	public String payorder; // 总价拆分的串
	public String buytime; // 购买时间
	public String codename; // 优惠券描述和优惠码
	public String cinemanname; // 影院名称
	public String cinemanaddress; // 影院地址
	public String codenumber; // 优惠券数量
	public String desc;
	public String cinemaPhone;
	public String code; // 优惠码, 存在于订单详情单张时

	public static GroupBuyOrderDetail parse(String response) {
		// result stays null for a null or empty response, so callers must handle null as well as a
		// blank object.
		GroupBuyOrderDetail result = null;
		try {
			if (!TextUtils.isEmpty(response)) {
				// The object is created before JSON parsing, so malformed text yields a non-null
				// instance with every field null.
				result = new GroupBuyOrderDetail();
				JSONObject object = new JSONObject(response);
				result.codename = object.optString("codename");
				result.cinemanname = object.optString("cinemanname");
				result.cinemanaddress = object.optString("cinemanaddress");
				result.codenumber = object.optString("codenumber");
				result.code = object.optString("code");
				result.total = object.optString("total");
				result.payorder = object.optString("payorder");
				result.buytime = object.optString("buytime");
				result.desc = object.optString("desc");
				result.cinemaPhone = object.optString("cinemanphone");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
