/*
 * Parses a movie detail JSON string into one Serializable object. Text fields are copied by key,
 * error, booking and commentcount are read through optInt, and the strings of the "taobaovideo"
 * array go into videoUrl. Malformed JSON is caught, and the instance comes back with null strings,
 * zero numbers and an empty video list.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetail implements Serializable {
	public String movieid;
	public String name;
	public String grade;
	public String language;
	public String area;
	public String movietype2;
	public String type;
	public String mtime;//上映时间
	public String pic;
	public String starring;//主演
	public String director;
	public String info;//电影描述
	/**
	 * Initialised on construction, so callers get an empty list when there are no videos.
	 */
	public ArrayList<String> videoUrl = new ArrayList<String>();
	public String imgs;//逗号分隔
	public String released;
	public String scenes;
	/**
	 * Read with optInt, so it is 0 when "booking" is absent or not numeric.
	 */
	public int booking;
	public int error;
	public String msg;
	public String doubangrade;  //豆瓣得分
	public String maoyanexpertgrade;
	public String maoyanusergrade;
	public String playcount;
	public String like;
	public int commentCount;
	public String mtimegrade;

	public static MovieDetail paser(String json) {
		MovieDetail movieInfo = new MovieDetail();
		try {
			JSONObject jsonObj = new JSONObject(json);
			movieInfo.movieid = jsonObj.optString("movieid");
			movieInfo.name = jsonObj.optString("name");
			movieInfo.grade = jsonObj.optString("grade");
			movieInfo.director = jsonObj.optString("director");// 导演
			movieInfo.starring = jsonObj.optString("starring");// 明星
			movieInfo.type = jsonObj.optString("type");// 电影类别
			movieInfo.movietype2 = jsonObj.optString("movietype2");// 电影类别
			movieInfo.area = jsonObj.optString("area");// 地区
			movieInfo.language = jsonObj.optString("language");
			movieInfo.mtime = jsonObj.optString("mtime");
			movieInfo.info = jsonObj.optString("info");// 电影介绍
			movieInfo.pic = jsonObj.optString("pic");
			movieInfo.imgs = jsonObj.optString("imgs");// 电影图片url用','隔开
			movieInfo.released = jsonObj.optString("released");// 发行时间
			movieInfo.error = jsonObj.optInt("error");
			movieInfo.booking = jsonObj.optInt("booking");
			movieInfo.scenes = jsonObj.optString("scenes");
			movieInfo.msg = jsonObj.optString("msg");
			movieInfo.doubangrade = jsonObj.optString("doubangrade");//豆瓣评分

			movieInfo.mtimegrade=jsonObj.optString("mtimegrade");//时光网评分
			movieInfo.maoyanexpertgrade=jsonObj.optString("maoyanexpertgrade");//猫眼专业评分
			movieInfo.maoyanusergrade=jsonObj.optString("maoyanusergrade");//猫眼用户评分
			movieInfo.like=jsonObj.optString("like");
			movieInfo.playcount=jsonObj.optString("playcount");//播放次数
			movieInfo.commentCount = jsonObj.optInt("commentcount");

			JSONArray otherinfo=jsonObj.optJSONArray("taobaovideo");
			// A missing or non-array "taobaovideo" counts as length 0, so the loop does not run.
			int length = otherinfo == null ? 0 : otherinfo.length();
			for (int i = 0; i < length; i++) {
				// Every other field is set before this loop, so an exception here only cuts
				// videoUrl short.
				String url = otherinfo.getString(i);
				movieInfo.videoUrl.add(url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return movieInfo;
	}
}
