package com.talravo.movie.fragment;

import org.json.JSONObject;

/**
 * The fields are static, so each fromJson call overwrites values shared by every instance. Missing
 * keys become "" through optString. Null input returns null and leaves the fields unchanged.
 */
public class CinemaInfo {
	public static   String cinemaId;
	public static   String name;
	public static   String address;
	public static  String length;
	public static String price;
    public static String hasGroupon;
	
	public static CinemaInfo fromJson(JSONObject movie){
		if(movie != null ){
			CinemaInfo entity = new CinemaInfo();
            cinemaId = movie.optString("id");
			name = movie.optString("name");
			address = movie.optString("address");
			length = movie.optString("length");
			price = movie.optString("price");
            hasGroupon = movie.optString("hasgroupon");
			return entity;
		}
		return null;
	}
}
