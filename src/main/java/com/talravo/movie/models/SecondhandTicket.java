/*
 * Summary of a second-hand ticket listing, read from one JSON object.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class SecondhandTicket {
	public String title;
	public int cityId;
	public String price;
	public int secondHandId;
	/**
	 * json must not be null. Missing or non-numeric ids become 0 through optInt.
	 */
	public static SecondhandTicket parser(JSONObject json){
		SecondhandTicket ticket =new SecondhandTicket();
		ticket.title = json.optString("title");
		ticket.price= json.optString("price");
		ticket.secondHandId = json.optInt("secondhandid");
		ticket.cityId = json.optInt("cityid");
		return ticket;
	}
}
