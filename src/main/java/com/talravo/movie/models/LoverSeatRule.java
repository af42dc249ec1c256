/*
 * Holds a seat price and a discount. parser fills discount from the JSON object and returns an
 * empty instance for null input.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * discount出售价 seatprice 座位出厂价
 * */
public class LoverSeatRule implements Serializable {
	public String seatprice;
	public String discount;

	public static LoverSeatRule parser(JSONObject object) {
		LoverSeatRule loverSeat = new LoverSeatRule();
		if (object != null) {
			loverSeat.discount = object.optString("discount");
		}
		return loverSeat;
	}
}
