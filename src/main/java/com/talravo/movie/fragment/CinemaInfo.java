package com.talravo.movie.fragment;

import org.json.JSONObject;

/**
 * Each fromJson call fills a new instance with its own values. Missing
 * keys become "" through optString. Null input returns null and leaves the fields unchanged.
 */
public class CinemaInfo {
	public   String cinemaId;
	public   String name;
	public   String address;
	public  String length;
	public String price;
    public String hasGroupon;
	
	public static CinemaInfo fromJson(JSONObject movie){
		if(movie != null ){
			CinemaInfo entity = new CinemaInfo();
            entity.cinemaId = movie.optString("id");
			entity.name = movie.optString("name");
			entity.address = movie.optString("address");
			entity.length = movie.optString("length");
			entity.price = movie.optString("price");
            entity.hasGroupon = movie.optString("hasgroupon");
			return entity;
		}
		return null;
	}
}
