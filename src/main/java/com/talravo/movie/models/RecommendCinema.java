/*
 * Reads a recommended cinema's price, ids, names, group-on flag and address from a JSON object.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class RecommendCinema {
	public static String minprice;
	public static String cinemanid;
	public static String branchname;
	public static String name;
	public static String movieid;
	public static String hasGroupOn;
	public static String address;
	/**
	 * The fields are static, so each call overwrites values shared by every instance and the
	 * returned object carries no values of its own; read the class fields after calling.
	 */
	public static RecommendCinema parser(JSONObject json){
		RecommendCinema info = new RecommendCinema();//minPrice, cinemaId, branchName, name, movieId,address,hasgroupon
		minprice = json.optString("minprice");
		cinemanid = json.optString("cinemanid");
		branchname = json.optString("branchname");
		name = json.optString("name");
		movieid = json.optString("movieid");
		hasGroupOn = json.optString("hasgroupon");
		address = json.optString("address");
		return info;
	}
}
