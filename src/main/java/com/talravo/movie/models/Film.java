/*
 * Builds a film record from one JSON object, copying text fields with optString. When a non-empty
 * "cine" array exists, only its first entry is parsed into a RecommendCinema, and several of its
 * fields are copied onto the film for direct access. Video strings and a nested comment are added
 * only when their keys are present. Any failure is printed and the partly filled film is returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Film {
	public String id;
	public String name;
	public String comment;
	public String grade;

	public String gewaragrade;
	public String doubangrade;
	public String mtimegrade;
	public String maoyanusergrade;
	public String starring;
	public String pic;
	public String type;
	public String booking;
	public String bookingTime;
	public String bookingDate;
	public String playCount;
	public String isPreview;
	public String like;
	public String isMyLike;
	public String scenes;
	public String mtime;
	public String recommendCInemaId;// 电影推荐的时候所用的
	/**
	 * Initialised here so it is empty, not null, when "taobaovideo" is absent.
	 */
	public ArrayList<String> videoList = new ArrayList<String>();
	public RecommendCinema recommendCinema;
	public String getRecommendMinPrice;
	public String recommendCinemaName;
	public String moviewId;
	public String hasGroupOn; // 是否有团购(0:没有，1:有)
	public String recommendCinemaAddress;
	public MovieComment movieComment;

	public static Film parser(JSONObject jsonObject) {
		Film film = new Film();
		try {
			film.id = jsonObject.optString("id");
			film.name = jsonObject.optString("name");
			film.comment = jsonObject.optString("comment");
			film.grade = jsonObject.optString("grade");
			film.gewaragrade = jsonObject.optString("gewaragrade");
			film.doubangrade = jsonObject.optString("doubangrade");
			film.mtimegrade = jsonObject.optString("mtimegrade");
			film.maoyanusergrade = jsonObject.optString("maoyanusergrade");
			film.starring = jsonObject.optString("starring");
			film.pic = jsonObject.optString("pic");
			film.type = jsonObject.optString("type");
			film.booking = jsonObject.optString("booking");
			film.bookingTime = jsonObject.optString("bookingtime");
			film.playCount = jsonObject.optString("playcount");
			film.isPreview = jsonObject.optString("ispreview");
			film.bookingDate = jsonObject.optString("bookingdate");
			film.like = jsonObject.optString("like");
			film.isMyLike = jsonObject.optString("ismylike");
			film.scenes = jsonObject.optString("scenes");
			film.mtime = jsonObject.optString("mtime");
			JSONArray jsonArray = jsonObject.optJSONArray("cine");
			// Entries after index 0 are ignored, and an empty array leaves all the recommendation
			// fields null.
			if (jsonArray != null && jsonArray.length() != 0) {
				film.recommendCinema = RecommendCinema.parser(jsonArray.getJSONObject(0));
				// These copies are taken once at parse time, so a later reassignment of
				// recommendCinema is not reflected in them.
				film.recommendCinemaName = film.recommendCinema.name;
				film.getRecommendMinPrice = film.recommendCinema.minprice;
				film.recommendCInemaId = film.recommendCinema.cinemanid;
				film.moviewId = film.recommendCinema.movieid;
				film.hasGroupOn = film.recommendCinema.hasGroupOn;
				film.recommendCinemaAddress = film.recommendCinema.address;
			}

			if (jsonObject.has("taobaovideo")) {
				// optJSONArray returns null when the key holds a non-array value. length() then
				// throws, the catch logs it, and movieComment stays unset.
				JSONArray array = jsonObject.optJSONArray("taobaovideo");
				for (int i = 0; i < array.length(); i++) {
					film.videoList.add(array.getString(i));
				}
			}

			if (jsonObject.has("movie_comment")) {
				film.movieComment = MovieComment.parse(jsonObject.optJSONObject("movie_comment"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return film;
	}
}
