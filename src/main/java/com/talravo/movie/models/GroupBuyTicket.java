/*
 * Parses a purchase response. When "buy" equals "0" it carries only a failure message; any other
 * value carries the order, price and cinema data.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyTicket {
	public String price ;//价格
	public String desc ;//描述
	public String total;//总价
	public String orderid;//订单的id
	public String payorder;//分割后的字符串
	public int codenumber;//优惠券数量
	public String cinemanname;//影院名称
	public String codename;//优惠券描述
	public String buy;//是否购买成功 0没有成功 1成功
	public String msg;//失败的信息
	public String seller;//商家ID
	public String inventory;
	public String cinemanaddress;//影院地址

	public static GroupBuyTicket parse(String response) {
		// Null or empty input returns null; otherwise an instance is always returned.
		GroupBuyTicket buyTicket = null;
		if (!TextUtils.isEmpty(response)) {
			buyTicket = new GroupBuyTicket();
			try {
				// Malformed text is dropped silently and returns an instance with null fields and
				// codenumber 0.
				JSONObject object = new JSONObject(response);
				buyTicket.buy = object.optString("buy");
				// A missing "buy" gives an empty string, which is not "0", so that case takes the
				// success branch.
				if ("0".equals(buyTicket.buy)) {
					buyTicket.msg = object.optString("msg");
				} else {
					buyTicket.seller = object.optString("seller");
					buyTicket.payorder = object.optString("payorder");
					buyTicket.orderid = object.optString("orderid");
					buyTicket.cinemanname = object.optString("cinemanname");
					buyTicket.codename = object.optString("codename");
					buyTicket.total = object.optString("total");
					buyTicket.desc = object.optString("desc");
					buyTicket.price = object.optString("price");
					// optInt gives 0 when "codenumber" is absent or not a number.
					buyTicket.codenumber = object.optInt("codenumber");
					buyTicket.cinemanaddress = object.optString("cinemanaddress");
				}
			} catch (JSONException e) {
			}
		}
		return buyTicket;
	}
}
