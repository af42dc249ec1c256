/*
 * Parses an order response in three shapes, keyed first by "status" and then by the integer "buy".
 * A status of "1" carries only a message. With buy 1 the full order and payment details are filled
 * in, and with buy 0 only the message and the seat-lock flag.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a Serializable class, serializing an order with a non-null qianBaoInfo also requires
 * QianBaoInfo to be Serializable.
 */
public class BuyTicketOrder implements Serializable {
	public String moviename;
	public String cinemaname;
	public String price;
	public String sumprice;
	public String number;
	public String payorder;
	public String halltype;
	public String hallname;
	public String seatname;
	public String movieplaytime;
	public String movietime;
	public String overtime;
	public String textColor; // 字体颜色

	public String status;
	public String msg;

	public String orderid;

	public String channelId; // 渠道id
	public String seller;
	public String payStatus;
	public String phone;
	public String stringPrice; // 拼接后的价格
	public String text;
	public String yesOrder;
	public String exchange;
	public String typename;
	public String channelnameprice;

	public String haslocked;

	public int getorderprice;
	/**
	 * Boxed, so it stays null when the response has no "servicecost" and can be told apart from 0.
	 */
	public Long servicecost;
	public String cdkeyId;
	public String cdKeyName;
	public String cdKeyPrice;
	public int buy;
	public QianBaoInfo qianBaoInfo;

	public static BuyTicketOrder paser(String response) {
		BuyTicketOrder order = new BuyTicketOrder();
		try {
			JSONObject json = new JSONObject(response);

			if (json.has("status")) {
				order.status = json.optString("status");
				// 1表示错误
				if (order.status.equals("1")) {
					order.msg = json.optString("msg");
					// Early return: buy and every detail field stay at their defaults.
					return order;
				}
			}
			// getInt throws when "buy" is missing. The order is then returned with only status
			// set, if it was present.
			order.buy = json.getInt("buy");
			if (order.buy == 1) {
				order.moviename = json.optString("moviename");
				order.cinemaname = json.optString("cinemaname");
				order.price = json.optString("price");
				order.sumprice = json.optString("sumprice");
				order.number = json.optString("number");
				order.payorder = json.optString("payorder");
				order.halltype = json.optString("halltype");
				order.hallname = json.optString("hallname");
				order.orderid = json.optString("orderid");
				order.movieplaytime = json.optString("movieplaytime");
				order.seatname = json.optString("seatname");
				order.overtime = json.optString("overtime");
				order.seller = json.optString("seller");
				order.channelId = json.optString("channelid");
				order.payStatus = json.optString("paystatus");
				order.phone = json.optString("phone");
				order.stringPrice = json.optString("stringprice");
				order.text = json.optString("text");
				order.yesOrder = json.optString("yesorder");
				order.qianBaoInfo = QianBaoInfo.parser(json
						.optJSONObject("qianbao")); // 钱包支付的信息
				order.exchange = json.optString("exchange"); // 是否支持兑换券
				order.typename = json.optString("typename"); // 影片格式
																// 如3D
				order.channelnameprice = json.optString("channelnameprice");
				order.textColor = json.optString("color");
				// When a "cdkey" object is present, its color replaces the textColor just read
				// from "color", even if that color is "".
				if (json.optJSONObject("cdkey") != null) {
					Cdkey cdkey = Cdkey
							.parse(json.optJSONObject("cdkey"));
					if (cdkey != null) {
						order.cdkeyId = cdkey.cdkeyId;
						order.cdKeyName = cdkey.cdName;
						order.cdKeyPrice = cdkey.price;
						order.textColor=cdkey.color;
					}
				}
				order.msg = json.optString("msg");
				if (json.has("servicecost")) {
					order.servicecost = json.optLong("servicecost");
				}
				order.getorderprice=json.optInt("getorderprice");
			} else if (order.buy == 0) {
				order.msg = json.optString("msg");
				order.haslocked = json.optString("haslocked"); // 是否有座位锁
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
}
