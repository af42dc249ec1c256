/*
 * Parses the main screen JSON string into two lists. Movies come from the "moviess" array and
 * activities from the "activities" array, with each element passed in order to MainMovie.parser or
 * SimpleActivityItem.parser.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMovieTotal {
	public ArrayList<MainMovie> list = new ArrayList<MainMovie>();//电影列表
	public ArrayList<SimpleActivityItem> simpleActivityItems = new ArrayList<SimpleActivityItem>();//活动信息

	public static MainMovieTotal parser(String str) {
		MainMovieTotal movies = new MainMovieTotal();
		try {
			JSONObject josnObject = new JSONObject(str);
			JSONArray jsonArray = josnObject.optJSONArray("moviess");
			// The null check sits in the loop condition, so a missing array runs zero iterations.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject params = jsonArray.getJSONObject(i);
				MainMovie mainMovie = MainMovie.parser(params);
				movies.list.add(mainMovie);
			}


			JSONArray activities = josnObject.optJSONArray("activities");
			if(activities != null) {
				for (int i = 0; i < activities.length(); i++) {
					JSONObject object = activities.getJSONObject(i);
					SimpleActivityItem item = SimpleActivityItem.parser(object);
					movies.simpleActivityItems.add(item);
				}
			}

		} catch (JSONException e) {
			// A JSONException from malformed input or from an element that is not an object stops
			// parsing but keeps the entries already added. A failure in the movie loop also skips
			// the activities.
			e.printStackTrace();
		}

		return movies;
	}
}
