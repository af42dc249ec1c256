/*
 * Parses a gift bag response whose "datas" shape depends on status. Status "3" carries an array of
 * share entries, while "1" or "2" carries a single object with title, content and share fields.
 * Any other status leaves only status set, and every exception is dropped silently.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBag implements Serializable {
	public ArrayList<ShareModel> shareModels;

	public String status;

	public String title;
	public String content;
	public String giftbagid;
	public String sharetitle;
	public String sharecontent;
	public String shareurl;
	public String img;
	public String shareImg;

	public static GiftBag parse(JSONObject object) {
		GiftBag bean = new GiftBag();
		try {
			if (object != null) {
				bean.status = object.optString("status");
				if (!TextUtils.isEmpty(bean.status) && "3".equals(bean.status)) {
					JSONArray array = object.optJSONArray("datas");
					// shareModels is created only for status "3"; for any other status it stays
					// null.
					bean.shareModels = new ArrayList<ShareModel>();
					for (int i = 0; i < array.length(); i++) {
						bean.shareModels.add(ShareModel.parse(array.getJSONObject(i)));
					}
				}
				if (!TextUtils.isEmpty(bean.status) && ("1".equals(bean.status) || "2".equals(bean.status))) {
					// If "datas" is not an object here, jsonObject is null, and the resulting
					// exception ends parsing with these fields unset.
					JSONObject jsonObject = object.optJSONObject("datas");
					bean.title = jsonObject.optString("title");
					bean.content = jsonObject.optString("content");
					bean.giftbagid = jsonObject.optString("giftbagid");
					bean.sharetitle = jsonObject.optString("sharetitle");
					bean.sharecontent = jsonObject.optString("sharecontent");
					bean.shareurl = jsonObject.optString("shareurl");
					bean.img = jsonObject.optString("img");
					bean.shareImg = jsonObject.optString("shareimg");
				}
			}
		} catch (Exception e) {
		}
		return bean;
	}
}
