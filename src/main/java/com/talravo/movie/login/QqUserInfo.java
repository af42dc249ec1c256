/*
 * Builds a user profile from a JSON object, taking the open id from the caller rather than from
 * the JSON. optString turns any missing key into an empty string, not null.
 */
package com.talravo.movie.login;

import org.json.JSONObject;

public class QqUserInfo {
	public String openId;
	public String nickname;
	public String figureUrl;
	public String gender;
	public String province;
	public String city;

	public static QqUserInfo parse(JSONObject json, String openId) {
		QqUserInfo info = new QqUserInfo();
		info.openId = openId;
		info.city = json.optString("city");
		info.nickname = json.optString("nickname");
		info.figureUrl = json.optString("figureurl_2");
		info.gender = json.optString("gender");
		info.province = json.optString("province");
		return info;
	}
}
