/*
 * Reads a second-hand ticket listing from the secondhand object of a response into display
 * strings.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondHandDetail {
	public String movieName;// 电影名
	public String picUrl;// 电影海报
	public String title;// 标题
	public String seat;// 座位名
	public String price;// 电影票价格
	public String endTime;// 电影票有效期
	public String content;// 内容
	public String phone;// 联系方式
	public String cinemaBranchName;// 影厅名
	public String address;// 影院分店
	public String hostName;// 发布者
	/**
	 * If the text is malformed or secondhand is missing, the JSONException is caught and every
	 * field stays null.
	 */
	public static SecondHandDetail parser(String response){
		SecondHandDetail info = new SecondHandDetail();
		JSONObject json;
		try {
			json = new JSONObject(response);
			JSONObject dataObj = json.getJSONObject("secondhand");
			info.movieName = dataObj.optString("movie");
			info.picUrl = dataObj.optString("pic");
			info.title = dataObj.optString("title");
			info.seat = dataObj.optString("seat");
			info.price = dataObj.optString("price");
			info.endTime = dataObj.optString("endtime");
			info.content = dataObj.optString("content");
			info.phone = dataObj.optString("phone");
			// The JSON keys differ from the field names here: cinemaname fills address, and
			// phoneman fills hostName.
			info.address = dataObj.optString("cinemaname");
			info.cinemaBranchName = dataObj.optString("cinemabranchname");
			info.hostName = dataObj.optString("phoneman");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
