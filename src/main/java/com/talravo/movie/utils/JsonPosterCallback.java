/*
 * Loads a poster in two steps. The first response is JSON wrapped in parentheses whose msg.picUrl
 * gives the image address; PosterImageCallback then downloads that image into this object's
 * ImageView. Success needs result code 1, JSON code "200" and a non-empty picUrl, and every other
 * outcome calls ViewHelper.callback.onReject.
 */
package com.talravo.movie.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonPosterCallback implements HttpClient2.HttpCallback{
	final String url;
	final ImageView imageView;
	
	JsonPosterCallback(String url, ImageView imageView){
		this.url = url;
		this.imageView = imageView;
	}
	
	@Override
	public void onResult(int code, Object data) {
		if(code == 1){ // 成功,通过url下载图片
			try {
				String string = (String) data;
				// Keeps only the text between the first '(' and the last ')'.
				String jsonstring = string.substring(string.indexOf("(") + 1, string.lastIndexOf(")"));
				JSONObject object = new JSONObject(jsonstring);
				String code1 = object.optString("code");
				// Any code other than "200" ends here with a reject call.
				if ("200".equals(code1)) {// 获取成功
					String posUrl = object.optJSONObject("msg").optString("picUrl");
					if(!TextUtils.isEmpty(posUrl)){
						HttpClient2.loadBitmap(posUrl, url, new PosterImageCallback(this));
					} else {// 海报地址为空
						ViewHelper.callback.onReject();
					}
				} else {
					ViewHelper.callback.onReject();
				}
			} catch (JSONException e) {
				ViewHelper.callback.onReject();
			}
		} else { // 失败
			ViewHelper.callback.onReject();
		}
	}

}
