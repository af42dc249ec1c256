/*
 * Parses one page of a film list: the error code, each entry of "movies" through Film.parser in
 * order, and the page number.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmTotal {

	public String error;
	public ArrayList<Film> movies;
	public String page = "";

	public static FilmTotal parser(String response) {
		FilmTotal filmTotal = new FilmTotal();
		filmTotal.movies = new ArrayList<Film>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			filmTotal.error = jsonObject.optString("error");
			// getJSONArray throws when "movies" is missing, which also skips the page read, so
			// page stays "" and movies stays empty.
			JSONArray jsonArray = jsonObject.getJSONArray("movies");

			for (int i = 0; i < jsonArray.length(); i++) {
				Film currentMovie = Film.parser(jsonArray.getJSONObject(i));
				filmTotal.movies.add(currentMovie);
			}
			filmTotal.page = jsonObject.optString("page"); // 当前页数
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filmTotal;
	}
}
