/*
 * Parses a response string into a status code plus one of two things: the activity detail when
 * "error" is "0", or the error message otherwise.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class DetailActivityItem {
	public String error; // String 状态码
	public DetailActivity detailActivity; // 活动详情
	public String errorMsg; // String 错误消息

	public static DetailActivityItem parser(String data) {
		DetailActivityItem result = new DetailActivityItem();
		try {
			JSONObject json = new JSONObject(data);
			result.error = json.optString("error");
			if (result.error.equals("0")) {
				result.detailActivity = DetailActivity.parser(json.getJSONObject("activitydetails"));
			} else {
				// getString throws when "errorMsg" is missing; the catch prints the trace and
				// errorMsg stays null.
				result.errorMsg = json.getString("errorMsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
