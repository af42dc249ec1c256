/*
 * Parses a paged cinema list reply: error, step, number and page as strings, then each object in
 * the "result" array through Cinema.parser.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 总影院信息列表
 */
public class CinemaTotal {
	public String error;
	public String step;
	public String number;
	public String page;
	public ArrayList<Cinema> cinemas=new ArrayList<Cinema>();
	
	public static CinemaTotal parser(String result){
		CinemaTotal cinemaTotal=new CinemaTotal();
		try {
			JSONObject root=new JSONObject(result);
			cinemaTotal.error=root.optString("error");
			cinemaTotal.step=root.optString("step");
			cinemaTotal.number=root.optString("number");
			cinemaTotal.page=root.optString("page");
			// The paging fields are read first, so if "result" is missing the thrown exception is
			// caught and they are kept while cinemas stays empty.
			JSONArray cinemasArray=root.getJSONArray("result");
			for(int i=0;i<cinemasArray.length();i++){
				cinemaTotal.cinemas.add(Cinema.parser(cinemasArray.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cinemaTotal;
	}
}
