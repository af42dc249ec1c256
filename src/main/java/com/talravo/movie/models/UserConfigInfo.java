/*
 * Reads a user's profile settings from the userdate object of a response.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigInfo {
	public String usecity;
	public String sex;
	public String birthday;
	public String hobby;
	public String nickname;
	public String headurl;
	public String userid;
	/**
	 * Malformed text is caught and gives fields that are all null. The profile values come only
	 * from the nested userdate object, not from the top level.
	 */
	public static UserConfigInfo parse(String resonpse){
		UserConfigInfo info = new UserConfigInfo();
		try {
			JSONObject json = new JSONObject(resonpse);
			JSONObject result = json.optJSONObject("userdate");

			info.usecity = result.optString("usecity");
			info.sex = result.optString("sex");
			info.birthday=result.optString("birthday");
			info.hobby=result.optString("hobby");
			info.nickname=result.optString("nickname");
			info.headurl=result.optString("headurl");
			info.userid=result.optString("userid");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
