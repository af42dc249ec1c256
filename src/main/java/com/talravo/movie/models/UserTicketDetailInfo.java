/*
 * Holds the details of one ticket order and fills them from JSON through two near-identical parser
 * overloads, one taking raw text and one taking an already parsed object. Each builds a fresh
 * instance and copies scalar keys with optString or optInt. It then fills the seat and photo lists
 * and the optional text and gift bag. Both overloads catch only JSONException and still return the
 * instance, so a failure leaves every field after the failing step at its default. Only the String
 * overload reads the qr and phone keys.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so the non-transient fields, the two lists and giftBag included, are
 * written out whenever an instance is serialized.
 */
public class UserTicketDetailInfo  implements Serializable{
	public String orderid; // 订单号id
	public String moviename; // 电影名称
	public String moviepic; // 电影海报
	public String payorder; // 支付流水号
	public String movieplaytime;// 电影时长
	public String cinemaname; // 影院名称
	public String cinemaaddr; // 影院地址
	public String cinemaphone; // 影院电话
	public String cinemapos; // 影院位置
	public String hallname; // 影厅名称
	public String halltype; // 影厅类型
	/**
	 * Filled from the seatname array, one entry per element in array order. It is never null,
	 * because the constructor creates it.
	 */
	public ArrayList<String> seatname; // 座位名称
	public String buytime; // 购买时间
	public String channelname; // 影院渠道
	public String channelicon; // 渠道图标
	public String sumprice; // 总额
	public String price; // 电影票单价
	public String number; // 数量
	public String orderUrl; // 订单连接
	/**
	 * Read from the qr key, and only by the String overload.
	 */
	public String qrCodeUrl;// 二维码连接
	public String error;
	public String status;
	public String useCoupon;
	/**
	 * Set only by the String overload; the JSONObject overload leaves it null.
	 */
	public String phone; // 手机号
	public String weekindex;
	public String dayindex;
	public String hourindex;
	public String paytype; // 支付类型
	public String ticketWarnRed;
	public String typename;
	public String serverwarn;
	public String ticketwarngray;
	public String redpacket;
	public String redpacketwarn;
	public String redpacketlink;
	public String redpacketname;
	public String redpacketprice;
	public String movieId;
	public String cdkeyname;
	public String servicecost;// 服务费
	public String overtime;
	/**
	 * Read from overtimewait with optInt, so a missing or non-numeric value gives 0.
	 */
	public int overtimeWait;
	public String playtime;

	/**
	 * Read with optInt, so 0 when channelid is absent.
	 */
	public int channelId; // 渠道id
	public String totalprice;
	 public  ArrayList<String> moviePhotos;
	 /**
	  * Stays null rather than empty when the text key is absent, because it is read only behind a
	  * has check.
	  */
	 public String text;
	/**
	 * Null unless giftbag is a JSON object whose status is non-empty.
	 */
	public GiftBag giftBag;
	public String sms;
	/**
	 * Creates both lists up front, so the parsers can append to them directly and callers get an
	 * empty list, not null, when the arrays are absent.
	 */
	public UserTicketDetailInfo() {
		seatname = new ArrayList<String>();
		moviePhotos = new ArrayList<String>();
	}

	/**
	 * Parses raw JSON text. If the text is not a JSON object, new JSONObject throws and the catch
	 * returns an instance with every string field null, both ints 0 and both lists empty.
	 */
	public static UserTicketDetailInfo parser(String json) {
		UserTicketDetailInfo userTicketDetailInfo = new UserTicketDetailInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optString returns an empty string for a missing key, so each field reached here ends
			// up non-null. Only fields skipped by an earlier exception stay null.
			userTicketDetailInfo.moviename = jsonObject.optString("moviename");
			userTicketDetailInfo.moviepic = jsonObject.optString("moviepic");
			userTicketDetailInfo.movieplaytime = jsonObject
					.optString("movieplaytime");
			userTicketDetailInfo.cinemaname = jsonObject
					.optString("cinemaname");
			userTicketDetailInfo.cinemaaddr = jsonObject
					.optString("cinemaaddr");
			userTicketDetailInfo.cinemaphone = jsonObject
					.optString("cinemaphone");
			userTicketDetailInfo.cinemapos = jsonObject.optString("cinemapos");
			userTicketDetailInfo.hallname = jsonObject.optString("hallname");
			userTicketDetailInfo.halltype = jsonObject.optString("halltype");
			userTicketDetailInfo.buytime = jsonObject.optString("buytime");
			userTicketDetailInfo.channelname = jsonObject
					.optString("channelname");
			userTicketDetailInfo.channelicon = jsonObject
					.optString("channelicon");
			// Prices and counts stay as text; sumprice, price and number are not converted to
			// numbers here.
			userTicketDetailInfo.sumprice = jsonObject.optString("sumprice");
			userTicketDetailInfo.price = jsonObject.optString("price");
			userTicketDetailInfo.number = jsonObject.optString("number");
			// optString turns numeric ids into their text form, so orderid and movieid come out as
			// strings even when the server sends numbers.
			userTicketDetailInfo.orderid = jsonObject.optString("orderid");
			userTicketDetailInfo.movieId = jsonObject.optString("movieid");
			userTicketDetailInfo.error = jsonObject.optString("error");
			userTicketDetailInfo.payorder = jsonObject.optString("payorder");
			userTicketDetailInfo.status = jsonObject.optString("status");
			userTicketDetailInfo.useCoupon = jsonObject.optString("usecoupon");
			userTicketDetailInfo.orderUrl = jsonObject.optString("orderurl");
			userTicketDetailInfo.qrCodeUrl = jsonObject.optString("qr");
			userTicketDetailInfo.phone = jsonObject.optString("phone");
			userTicketDetailInfo.weekindex = jsonObject.optString("weekindex");
			userTicketDetailInfo.dayindex = jsonObject.optString("dayindex");
			userTicketDetailInfo.hourindex = jsonObject.optString("hourindex");
			userTicketDetailInfo.paytype = jsonObject.optString("paytype");
			userTicketDetailInfo.ticketWarnRed = jsonObject
					.optString("ticketwarnred");
			userTicketDetailInfo.typename = jsonObject.optString("typename");
			userTicketDetailInfo.serverwarn = jsonObject
					.optString("serverwarn");
			userTicketDetailInfo.ticketwarngray = jsonObject
					.optString("ticketwarngray");
			userTicketDetailInfo.redpacket = jsonObject.optString("redpacket");
			userTicketDetailInfo.redpacketwarn = jsonObject
					.optString("redpacketwarn");
			userTicketDetailInfo.redpacketlink = jsonObject
					.optString("redpacketlink");
			userTicketDetailInfo.redpacketname = jsonObject
					.optString("redpacketname");
			userTicketDetailInfo.redpacketprice = jsonObject
					.optString("redpacketprice");
			userTicketDetailInfo.servicecost = jsonObject
					.optString("servicecost");
			userTicketDetailInfo.overtime = jsonObject.optString("overtime");
			// A missing or non-numeric overtimewait gives 0, so a value of 0 cannot be told apart
			// from an absent key.
			userTicketDetailInfo.overtimeWait = jsonObject
					.optInt("overtimewait");
			userTicketDetailInfo.playtime = jsonObject.optString("playtime");
			userTicketDetailInfo.channelId = jsonObject.optInt("channelid");
			userTicketDetailInfo.totalprice = jsonObject.optString("totalprice"); 
			userTicketDetailInfo.cdkeyname = jsonObject.optString("cdkeyname");
			// Seat names use getString, while photos below use optString. If getString throws, the
			// catch ends parsing here: the seats added so far are kept, and sms, photos, text and
			// gift bag are left unset.
			JSONArray stringArray = jsonObject.optJSONArray("seatname");
			if (stringArray != null) {
				for (int i = 0; i < stringArray.length(); i++) {
					userTicketDetailInfo.seatname.add(stringArray.getString(i));
				}
			}
			userTicketDetailInfo.sms  = jsonObject.optString("sms");
			
			// optString on each element turns a non-string entry into its text form instead of
			// throwing.
			JSONArray picsArr = jsonObject.optJSONArray("moviephotos");
			if (picsArr != null) {
				for (int i = 0; i < picsArr.length(); i++) {
				 	userTicketDetailInfo.moviePhotos.add(picsArr.optString(i));
				}
			} 
			if (jsonObject.has("text")) {
				userTicketDetailInfo.text = jsonObject.optString("text");
			}
			// optJSONObject gives null when giftbag is not an object, and an empty status counts
			// as no bag, so giftBag stays null in both cases. GiftBag.parse is reached only when
			// status is non-empty.
			if (jsonObject.has("giftbag")) {
				JSONObject bagObj = jsonObject.optJSONObject("giftbag");
				if(bagObj != null && !TextUtils.isEmpty(bagObj.optString("status"))){
					userTicketDetailInfo.giftBag = GiftBag.parse(bagObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always returns a non-null instance, however far parsing got.
		return userTicketDetailInfo;
	}

	/**
	 * Applies the same mapping to an object the caller has already parsed, so invalid text cannot
	 * make it fail. It does not read qr or phone, so qrCodeUrl and phone stay null. A
	 * JSONException from the seat loop is still caught.
	 */
	public static UserTicketDetailInfo parser(JSONObject jsonObject) {
		UserTicketDetailInfo userTicketDetailInfo = new UserTicketDetailInfo();
		try {
			userTicketDetailInfo.moviename = jsonObject.optString("moviename");
			userTicketDetailInfo.moviepic = jsonObject.optString("moviepic");
			userTicketDetailInfo.movieplaytime = jsonObject
					.optString("movieplaytime");
			userTicketDetailInfo.cinemaname = jsonObject
					.optString("cinemaname");
			userTicketDetailInfo.cinemaaddr = jsonObject
					.optString("cinemaaddr");
			userTicketDetailInfo.cinemaphone = jsonObject
					.optString("cinemaphone");
			userTicketDetailInfo.cinemapos = jsonObject.optString("cinemapos");
			userTicketDetailInfo.hallname = jsonObject.optString("hallname");
			userTicketDetailInfo.halltype = jsonObject.optString("halltype");
			userTicketDetailInfo.buytime = jsonObject.optString("buytime");
			userTicketDetailInfo.channelname = jsonObject
					.optString("channelname");
			userTicketDetailInfo.channelicon = jsonObject
					.optString("channelicon");
			userTicketDetailInfo.sumprice = jsonObject.optString("sumprice");
			userTicketDetailInfo.price = jsonObject.optString("price");
			userTicketDetailInfo.number = jsonObject.optString("number");
			userTicketDetailInfo.orderid = jsonObject.optString("orderid");
			userTicketDetailInfo.movieId = jsonObject.optString("movieid");
			userTicketDetailInfo.error = jsonObject.optString("error");
			userTicketDetailInfo.payorder = jsonObject.optString("payorder");
			userTicketDetailInfo.status = jsonObject.optString("status");
			userTicketDetailInfo.useCoupon = jsonObject.optString("usecoupon");
			userTicketDetailInfo.orderUrl = jsonObject.optString("orderurl");
			userTicketDetailInfo.weekindex = jsonObject.optString("weekindex");
			userTicketDetailInfo.dayindex = jsonObject.optString("dayindex");
			userTicketDetailInfo.hourindex = jsonObject.optString("hourindex");
			userTicketDetailInfo.paytype = jsonObject.optString("paytype");
			userTicketDetailInfo.ticketWarnRed = jsonObject
					.optString("ticketwarnred");
			userTicketDetailInfo.typename = jsonObject.optString("typename");
			userTicketDetailInfo.serverwarn = jsonObject
					.optString("serverwarn");
			userTicketDetailInfo.ticketwarngray = jsonObject
					.optString("ticketwarngray");
			userTicketDetailInfo.redpacket = jsonObject.optString("redpacket");
			userTicketDetailInfo.redpacketwarn = jsonObject
					.optString("redpacketwarn");
			userTicketDetailInfo.redpacketlink = jsonObject
					.optString("redpacketlink");
			userTicketDetailInfo.redpacketname = jsonObject
					.optString("redpacketname");
			userTicketDetailInfo.redpacketprice = jsonObject
					.optString("redpacketprice");
			userTicketDetailInfo.servicecost = jsonObject
					.optString("servicecost");
			userTicketDetailInfo.overtime = jsonObject.optString("overtime");
			userTicketDetailInfo.overtimeWait = jsonObject
					.optInt("overtimewait");
			userTicketDetailInfo.playtime = jsonObject.optString("playtime");
			userTicketDetailInfo.channelId = jsonObject.optInt("channelid");
			userTicketDetailInfo.totalprice = jsonObject.optString("totalprice");
			userTicketDetailInfo.cdkeyname = jsonObject.optString("cdkeyname");
			JSONArray stringArray = jsonObject.optJSONArray("seatname");
			if (stringArray != null) {
				for (int i = 0; i < stringArray.length(); i++) {
					userTicketDetailInfo.seatname.add(stringArray.getString(i));
				}
			}
			jsonObject.optJSONArray("sms");
			userTicketDetailInfo.sms  = jsonObject.optString("sms");
			
			JSONArray picsArr = jsonObject.optJSONArray("moviephotos");
			if (picsArr != null) {
				for (int i = 0; i < picsArr.length(); i++) {
					userTicketDetailInfo.moviePhotos.add(picsArr.optString(i));
				}
			} 
			if (jsonObject.has("text")) {
	 			userTicketDetailInfo.text = jsonObject.optString("text");
	 		}
	 		if (jsonObject.has("giftbag")) {
	 			JSONObject bagObj = jsonObject.optJSONObject("giftbag");
	 			if(bagObj != null && !TextUtils.isEmpty(bagObj.optString("status"))){
	 				userTicketDetailInfo.giftBag = GiftBag.parse(bagObj);
	 			}
	 		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userTicketDetailInfo;
	}

}
