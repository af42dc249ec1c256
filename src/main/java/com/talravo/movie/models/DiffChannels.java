/*
 * Maps one JSON object describing a ticketing plan for a screening onto a flat record, one field
 * per key. Most fields are copied unconditionally with optString, so missing keys become empty
 * strings. A few are guarded by has(), so a missing key leaves their initial value. Any exception
 * inside the parser is printed and the partly filled object is still returned.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class DiffChannels implements Serializable {
	public String typeName; // 方案名称
	public String typeId; // 方案Id
	public String price; // "方案价格"
	public String icon; // 方案图标
	/**
	 * typeId and typeid both come from the same "typeid" key, one as text and one through optInt.
	 * A value of "12" gives "12" and 12, while non-numeric text gives that text and 0.
	 */
	public int typeid; // "代码"
	public String time; // 放映时间
	public String extstr;
	public String extstrone;
	public String extid;
	public String extidurl;// url
	public String playid; // httpplayid
	public String thirdlycinemaid; // 时光网影院ID
	public String thirdlymovieid; // 时光网电影id
	public String maxPrice = "";
	public String subTypeName; // 子方案名称
	public String subIconUrl; // 子方案Icon
	public String type;
	public String chuPiaoTime; // 出票时间
	public String maxText;
	public String typeseat;
	public String maxpriceh5;
	public String priceh5;
	public String ticketplaytimenum; // 选择场次传给卖品的唯一值
	public String extstrthree; // 选择场次传给卖品的组合
	public String extstrApps; // 选择场次传给卖品的时间
	public String extstrApp; // app 的拼接字符串
	public String discountid; // 优惠券大类ID
	public int serviceCost; // 方案服务费
	public String goldSeatCount = "";
	public String group; // 来自关联券不关联券的影院分为两组 关联券是0，不关联券是1
	public String codeName; // 券名称的后缀
	public String buywarning; // 优惠券不满足弹框
	public boolean hasGoldSeat;
	public String inventory; // 库存提示
	/**
	 * fastLogin, preferencechannel and preferentialPrice start as empty strings and are
	 * overwritten only when their key is present, so they are not null after parsing.
	 */
	public String fastLogin = "";
	public String preferencechannel = "";
	public String preferentialPrice = "";
	public String especiallyLabel;// 支付宝切图
	
	public static DiffChannels parser(JSONObject json) {
		DiffChannels result = new DiffChannels();
		try {
			result.typeName = json.optString("typename");
			result.typeId = json.optString("typeid");
			result.price = json.optString("price");
			result.icon = json.optString("icon");
			result.typeid = json.optInt("typeid");
			result.time = json.optString("time");
			result.extstr = json.optString("extstr");
			result.extid = json.optString("extid");
			result.extidurl = json.optString("extidurl");
			result.playid = json.optString("playid");
			result.maxPrice = json.optString("maxprice");
			result.subTypeName = json.optString("subname");
			result.subIconUrl = json.optString("subicon");
			result.type = json.optString("type");
			// chuPiaoTime is filled from the "extstrtwo" key.
			result.chuPiaoTime = json.optString("extstrtwo");
			result.maxText = json.optString("maxtext");
			result.typeseat = json.optString("typeseat");
			result.ticketplaytimenum = json.optString("ticketplaytimenum");
			result.extstrone = json.optString("extstrone");
			result.extstrthree = json.optString("extstrthree");
			result.maxpriceh5 = json.optString("maxpriceh5");
			result.priceh5 = json.optString("priceh5");
			result.extstrApps = json.optString("extstrapps");
			result.extstrApp = json.optString("extstrapp");
			result.discountid = json.optString("discountid");
			result.group = json.optString("group");
			result.codeName = json.optString("codename");
			// Guarded by has(): when the key is absent, buywarning, inventory and especiallyLabel
			// stay null instead of becoming empty strings like the unconditional fields.
			if (json.has("buywarning")) {
				result.buywarning = json.optString("buywarning");
			}
			if (json.has("inventory")) {
				result.inventory = json.optString("inventory");
			}
			if (json.has("preferencechannel")) {
				result.preferencechannel = json.optString("preferencechannel");
			}
			if (json.has("fastLogin")) {
				result.fastLogin = json.optString("fastLogin");
			}

			if (json.has("preferentialPrice")) {
				result.preferentialPrice = json.optString("preferentialPrice");
			}

			// serviceCost stays 0 when "servicecost" is missing; optInt also gives 0 for
			// non-numeric text.
			if (json.has("servicecost")) {
				result.serviceCost = json.optInt("servicecost");
			}
			result.thirdlymovieid = json.optString("thirdlymovieid");
			result.thirdlycinemaid = json.optString("thirdlycinemaid");

			//支付宝切图
			if (json.has("especiallyLabel")) {
				result.especiallyLabel = json.optString("especiallyLabel");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
