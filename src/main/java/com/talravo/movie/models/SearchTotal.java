/*
 * Collects search results for films, cinemas and shows from one JSON response, handing each array
 * element to the Film, CinemaV2 or PerformDetailData parser.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTotal implements Serializable {
	public ArrayList<Film> films;
	public ArrayList<CinemaV2> cinemas;
	public ArrayList<Object> shows;
	public String error;
	/**
	 * The lists start empty, so callers can iterate them even when parsing fails.
	 */
	public SearchTotal(){
		films=new ArrayList<Film>();
		cinemas=new ArrayList<CinemaV2>();
		shows=new ArrayList<Object>();
	}
	public static SearchTotal parser(String response){
		SearchTotal info = new SearchTotal();
	   	try {
	   		// Unparseable text is caught, leaving three empty lists and a null error.
	   		JSONObject json = new JSONObject(response);
			JSONArray array = json.optJSONArray("movies");
			// The null test in the loop condition skips a category whose key is absent or not an
			// array.
			for(int i=0;array!=null && i<array.length();i++){
				info.films.add(Film.parser(array.optJSONObject(i)));
			}
			JSONArray arraycinemas = json.optJSONArray("cinemas");
			for(int i=0;arraycinemas!=null && i<arraycinemas.length();i++){
				info.cinemas.add(CinemaV2.parser(arraycinemas.optJSONObject(i)));
			}
			JSONArray arraysh = json.optJSONArray("show");
			for(int i=0;arraysh!=null && i<arraysh.length();i++){
				// Shows are stored as Object and hold whatever PerformDetailData.parse returns.
				info.shows.add(PerformDetailData.parse(arraysh.optJSONObject(i)));
			}
			info.error = json.optString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
