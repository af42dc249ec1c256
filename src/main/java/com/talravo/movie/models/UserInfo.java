/*
 * Builds a user's account and profile from a response. The top-level keys give the account data,
 * and the nested usermessage object gives the profile.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {

	public String uid;
	public String phone;
	public String token;
	public String integral;
	public String istmpuser;
	public String error;
	public String lastlogin;
	public String nickname;

	public String birthday;
	public String headurl;
	public String hobby;
	public String nickname2;
	public String sex;
	public String usecity;
	public String userid;
	/**
	 * Defaults to "0" and keeps that value when usermessage is missing.
	 */
	public String status = "0";

	public String headImage;
	public String userStatus;
	public String hobbySign;

	public UserInfo() {
	}

	/**
	 * The catch is broad, so a missing usermessage throws at its first read after the top-level
	 * fields are set. The account data survives, and the profile fields stay null.
	 */
	public static UserInfo parser(String response) {
		UserInfo info = new UserInfo();
		try {
			JSONObject json = new JSONObject(response);
			info.uid = json.optString("uid");
			info.phone = json.optString("phone");
			info.integral = json.optString("integral");
			info.token = json.optString("token");
			info.istmpuser = json.optString("istmpuser");
			info.lastlogin = json.optString("lastlogin");
			// userStatus is read from the wqstatus key.
			info.userStatus = json.optString("wqstatus");
			// nickname and headImage come from the top level, while nickname2 and headurl hold the
			// matching nested values.
			info.nickname = json.optString("nickname");
			info.headImage = json.optString("headimgurl");
			info.error = json.optString("error");

			JSONObject userMessage = json.optJSONObject("usermessage");
			info.status = userMessage.optString("status");
			info.usecity = userMessage.optString("usecity");
			info.sex = userMessage.optString("sex");
			info.birthday = userMessage.optString("birthday");
			info.hobby = userMessage.optString("hobby");
			info.nickname2 = userMessage.optString("nickname");
			info.headurl = userMessage.optString("headurl");
			info.userid = userMessage.optString("userid");
			info.hobbySign = userMessage.optString("hobbysign");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
