/*
 * Maps one film object from a cinema's film list into a CoverFlowFilm, copying id, name, grades,
 * picture, lowest price, booking and preference as plain strings.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

/**
 * 电影院解析列表中放映电影的解析
 * 
 */
public class CoverFlowFilm {

	/** 电影名 */
	public String movieName;

	/** 电影ID */
	public String movieId;

	/** 图片Url */
	public String pic;

	/** 最低价 */
	public String minPrice;

	/** 综合评分 */
	public String grade;
	
	/** 豆瓣评分 */
	public String doubangrade;
	public String mtimegrade;
	
	/** 格瓦拉评分 */
	public String gewaragrade;
	
	public String booking;

	/** 标签 */
	public String preference;

	/**
	 * 从JSON对象解析
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static CoverFlowFilm parser(JSONObject jsonObject) {
		// optString does not throw, so each missing key becomes an empty string and every field is
		// set. minPrice and the grades stay text and need parsing by the caller before any
		// arithmetic.
		CoverFlowFilm coverFlowFilm = new CoverFlowFilm();
		try {
			coverFlowFilm.movieId = jsonObject.optString("movieid");
			coverFlowFilm.movieName=jsonObject.optString("moviename");
			coverFlowFilm.grade=jsonObject.optString("grade");
			coverFlowFilm.pic=jsonObject.optString("pic");
			coverFlowFilm.minPrice=jsonObject.optString("minprice");
			coverFlowFilm.booking=jsonObject.optString("booking");
			coverFlowFilm.preference=jsonObject.optString("preference");
			coverFlowFilm.mtimegrade=jsonObject.optString("mtimegrade");
			coverFlowFilm.doubangrade=jsonObject.optString("doubangrade");
			coverFlowFilm.gewaragrade=jsonObject.optString("gewaragrade");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coverFlowFilm;
	}
}
