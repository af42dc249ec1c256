/*
 * First stage of a two-step captcha load. The response text is a JSON object wrapped in
 * parentheses, and its msg.picUrl names the captcha picture. On code 1, with JSON code "200" and a
 * non-empty picUrl, it saves that URL in ViewHelper.loginUrl and downloads the picture. The
 * download is handed to CaptchaImageCallback, which reads this object's widgets, timer and
 * errorHandler. Every other outcome calls errorHandler.onReject.
 */
package com.talravo.movie.utils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonCaptchaCallback implements HttpClient2.HttpCallback{
	final String url;
	final RelativeLayout layout;
	final ImageView imageView;
	final ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer;
	final TextView button;
	final ViewHelper.ActionCallback errorHandler;

	JsonCaptchaCallback(String url, RelativeLayout layout, ImageView imageView, ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer, TextView button, ViewHelper.ActionCallback errorHandler){
		this.url = url;
		this.layout = layout;
		this.imageView = imageView;
		this.timer = timer;
		this.button = button;
		this.errorHandler = errorHandler;
	}

	@Override
	public void onResult(int code, Object data) {
		if(code == 1){ // 成功,通过url下载图形验证码图片
			try {
				String string = (String) data;
				// Slices from just after the first '(' to the last ')', so cb({"code":"200"})
				// yields the inner object; with no '(' the slice starts at index 0.
				String jsonstring = string.substring(string.indexOf("(") + 1, string.lastIndexOf(")"));
				JSONObject object = new JSONObject(jsonstring);
				String code1 = object.optString("code");
				// Other codes are passed to errorHandler.
				if ("200".equals(code1)) {// 获取成功
					String loginUrl = object.optJSONObject("msg").optString("picUrl");
					if(!TextUtils.isEmpty(loginUrl)){
						ViewHelper.loginUrl = loginUrl;
						HttpClient2.loadBitmap(loginUrl, url, new CaptchaImageCallback(this));
					} else { // 图片地址为空
						errorHandler.onReject();
					}
				} else {
					errorHandler.onReject();
				}
			} catch (JSONException e) {
				errorHandler.onReject();
			}
		} else { // 失败
			errorHandler.onReject();
		}
	}

}
