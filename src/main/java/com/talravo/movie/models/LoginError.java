/*
 * Parses a login failure response into the signature-error flag, phone number, error code and
 * nickname, all as text.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginError {

	public String isSignError;// issignerror//0 没签名错误//1签名错误
	public String errorPhone;// phone//手机号码
	public String error;
	public String nickName;

	public static LoginError parser(String data) {
		LoginError result = new LoginError();
		try {
			// Malformed input is printed and leaves every field null.
			JSONObject json = new JSONObject(data);
			// 判断是否验签错误
			result.isSignError = json.optString("issignerror");
			result.errorPhone = json.optString("phone");
			result.error = json.optString("error");
			result.nickName = json.optString("nickname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
