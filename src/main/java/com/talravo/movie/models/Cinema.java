/*
 * Builds a Cinema from one JSON object, copying its string fields. The id may come from either of
 * two keys.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class Cinema {
	public String id;
	public String name;
	public String price;
	public String address;
	public String length;
	public String isMinPrice;
	public String isMinLength;
	public String diffChannel;
	public String isOldPlace;
	public String hasgroupon;
	public String channelTitle;

	public static Cinema parser(JSONObject json) {
		Cinema cinema = new Cinema();
		try {
			// "id" takes priority over "cinemaid". If neither key exists, id stays null.
			if (json.has("id")) {
				cinema.id = json.optString("id");
			} else if (json.has("cinemaid")) {
				cinema.id = json.optString("cinemaid");
			}

			cinema.name = json.optString("name");
			cinema.price = json.optString("price");
			cinema.address = json.optString("address");
			cinema.length = json.optString("length");
			cinema.isMinPrice = json.optString("isminprice");
			cinema.isMinLength = json.optString("isminlength");
			// Unlike the fields read without a has check, which become "" when absent, diffChannel
			// and channelTitle stay null when their keys are missing.
			if (json.has("diffchannel")) {
				cinema.diffChannel = json.optString("diffchannel");
			}
			cinema.isOldPlace = json.optString("isoldplace");
			cinema.hasgroupon = json.optString("hasgroupon");
			if (json.has("channeltitle")) {
				cinema.channelTitle = json.optString("channeltitle");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cinema;
	}
}
