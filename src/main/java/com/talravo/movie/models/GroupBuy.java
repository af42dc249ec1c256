/*
 * Reads a group-buy offer's icon, title, price and id from one JSON object; missing keys become
 * empty strings.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupBuy implements Serializable {
	public String icon;
	public String title;
	public String price;
	public String grouponid;

	public static GroupBuy paserData(JSONObject jsonObject) {
		GroupBuy grouponInfo = new GroupBuy();
		// There is no null check, so a null argument throws out of this method.
		grouponInfo.icon = jsonObject.optString("icon");
		grouponInfo.title = jsonObject.optString("title");
		grouponInfo.price = jsonObject.optString("price");
		grouponInfo.grouponid = jsonObject.optString("grouponid");

		return grouponInfo;
	}
}
