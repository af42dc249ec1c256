/*
 * Parses a JSON string into a serializable user profile. Missing keys become empty strings or 0
 * through optString and optInt.
 */
package com.talravo.movie.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfo implements Serializable {
	public String city;
	public String country;
	public String nickname;
	public int sex;
	public String province;
	public String headImgUrl;
	public String openId;
	public String unionId;

	public static WeChatUserInfo parse(String value) {
		WeChatUserInfo info = new WeChatUserInfo();
		try {
			JSONObject json = new JSONObject(value);
			info.openId = json.optString("openid");
			info.nickname = json.optString("nickname");
			info.sex = json.optInt("");
			info.province = json.optString("province");
			info.city = json.optString("city");
			info.country = json.optString("country");
			info.headImgUrl = json.optString("headimgurl");
			info.unionId = json.optString("unionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
