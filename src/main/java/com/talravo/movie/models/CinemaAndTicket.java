/*
 * Parses a movie's cinema listing into one object. The paging and error fields sit at the top
 * level, while the movie details come from an optional "movie" object. The listing holds a list of
 * CinemaV2 from "cinemas", a Collection from "collection" and a list of CinemaDays from "days",
 * where each day is an inner array.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaAndTicket implements Serializable {
	public String number;
	public String numberSum;
	public String page;
	public String step;
	public String pageNumber;
	public String error;
	public String moviename;
	public String pic;
	public String director;
	public String starring;
	public String grade;
	
	public String doubangrade;
	
	public String maoyanusergrade;
	public String mtimegrade;
	public String playcount;
	public String commentCount;
	
	
	public String mtime;
	public String type;
	public String uploadtime;
	public String scenes;
	public String msg;
	/**
	 * Both lists start empty rather than null, so callers get an empty list when the key is
	 * absent.
	 */
	public ArrayList<CinemaV2> cinemaV2s = new ArrayList<>();
	public Collection collection;
	public ArrayList<CinemaDays> cinemaDayses = new ArrayList<>();

	public static CinemaAndTicket parser(String response) {
		CinemaAndTicket totalMovie = new CinemaAndTicket();
		try {
			JSONObject json = new JSONObject(response);
			totalMovie.number = json.optString("number");
			totalMovie.numberSum = json.optString("numbersum");
			totalMovie.page = json.optString("page");
			totalMovie.step = json.optString("step");
			totalMovie.pageNumber = json.optString("pagenumber");
			totalMovie.error = json.optString("error");
			// Without a "movie" object, every movie field stays null.
			JSONObject movie = json.optJSONObject("movie");
			if (movie != null) {
				totalMovie.moviename = movie.optString("moviename");
				totalMovie.pic = movie.optString("pic");
				totalMovie.director = movie.optString("director");
				totalMovie.starring = movie.optString("starring");
				totalMovie.grade = movie.optString("grade");
				totalMovie.mtime = movie.optString("mtime");
				totalMovie.type = movie.optString("type");
				totalMovie.uploadtime = movie.optString("uploadtime");
				totalMovie.scenes = movie.optString("scenes");
				totalMovie.msg = movie.optString("msg");
				
				totalMovie.doubangrade=movie.optString("doubangrade");
				totalMovie.maoyanusergrade=movie.optString("maoyanusergrade");
				totalMovie.mtimegrade=movie.optString("mtimegrade");
				totalMovie.playcount=movie.optString("playcount");
				totalMovie.commentCount=movie.optString("commentcount");
				
			}
			JSONArray cinemasArr = json.optJSONArray("cinemas");

			if (cinemasArr != null) {
				// A non-object entry makes getJSONObject throw. That skips the rest of the cinemas
				// as well as collection and days, while the fields already set are kept.
				for (int i = 0; i < cinemasArr.length(); i++) {
					totalMovie.cinemaV2s.add(CinemaV2.parser(cinemasArr
							.getJSONObject(i)));
				}
			}
			totalMovie.collection = Collection.parser(json
					.optJSONArray("collection"));
			JSONArray daysArr = json.optJSONArray("days");
			if (daysArr != null) {
				for (int i = 0; i < daysArr.length(); i++) {
					// Each entry of "days" must itself be an array, since it goes to
					// CinemaDays.parser positionally.
					totalMovie.cinemaDayses.add(CinemaDays.parser(daysArr
							.getJSONArray(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalMovie;
	}

}
