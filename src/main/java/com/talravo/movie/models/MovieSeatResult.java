/*
 * Holds one seat ticket as read from an element of the "tickets" array.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class MovieSeatResult implements Serializable {
//      {"tickets":[{"ticketid":"8","seatname":"0105","locked":0},
//          {"ticketid":"08","seatname":"0110","locked":0},
//          {"ticketid":"09","seatname":"0111","locked":0},
//          {"ticketid":"10","seatname":"0112","locked":0}]}
	// --影票ID
	public String ticketid;
	// --座位名称
	public String seatname;
	// --是否被锁定
	public int locked;

	/**
	 * Uses opt accessors, so a missing key gives an empty string or a locked value of 0. The
	 * object itself must be non-null, because it is read without a check.
	 */
	public static MovieSeatResult paser(JSONObject object){
		MovieSeatResult result = new MovieSeatResult();
		result.ticketid = object.optString("ticketid");
		result.seatname = object.optString("seatname");
		result.locked = object.optInt("locked");
		return result;
	}
}
