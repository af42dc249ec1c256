/*
 * Turns a response string into the first entry of its data array, copying five string fields from
 * it. The object is created before the JSON is parsed, so any non-empty input gives a non-null
 * result even when parsing fails part way.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户即将放映的订单
 * 
 */
public class UserNearPlayOrder {
	public String moviename;// 电影名称
	public String playtime;// 放映时间
	public String type;  // 类型
	public String orderid;// 订单号
	public String ticketstatus;// 电影票状态

	public static UserNearPlayOrder parse(String str) {
		UserNearPlayOrder nearPlayOrder = null;
		try {
			if (!TextUtils.isEmpty(str)) {

				nearPlayOrder = new UserNearPlayOrder();

				JSONObject dataJson = new JSONObject(str);
				JSONArray dataArray = dataJson.optJSONArray("data");

				// Only element 0 is read, and an empty array leaves every field null. If the data
				// key is absent, the length call throws and the catch below absorbs it.
				if (dataArray.length() > 0) {

					JSONObject json = dataArray.optJSONObject(0);
					nearPlayOrder.moviename = json.optString("moviename");
					nearPlayOrder.playtime = json.optString("playtime");
					nearPlayOrder.orderid = json.optString("orderid");
					nearPlayOrder.type = json.optString("type");
					nearPlayOrder.ticketstatus = json.optString("ticketstatus");
					
				}
			}
		} catch (Exception e) {
			// 解析失败时返回已解析的部分
		}
		// Null only when the input string is null or empty.
		return nearPlayOrder;
		
	}

}
