/*
 * Builds an activity-detail record from one JSON object. Each text field is copied by key with
 * optString, so a missing key leaves an empty string rather than null. The nested "action" object
 * goes to Action.parser only when it is present.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class DetailActivity implements Serializable {
	public String id; // string 活动的id
	public String name; // String 活动标题
	public String briefly; // String 活动简介
	public String image; // String 活动图片
	public String startTime; // String 开始时间
	public String endTime; // String 结束时间
	public String explain; // String 详细说明
	public String hasAdd; // String 是否已领取
	public String period; // String 周期说明
	public String giftType; // String 礼包类型
	public String code; // String 券码
	public Action action;

	public static DetailActivity parser(JSONObject json) {
		DetailActivity result = new DetailActivity();
		try {
			result.briefly = json.optString("briefly");
			result.endTime = json.optString("endtime");
			result.explain = json.optString("explain");
			result.id = json.optString("id");
			result.image = json.optString("image");
			result.name = json.optString("name");
			result.startTime = json.optString("starttime");
			result.hasAdd = json.optString("has_add");
			result.period = json.optString("period");
			result.giftType = json.optString("gifttype");
			result.code = json.optString("code");
			// optJSONObject yields null when "action" is absent or is not an object, so action
			// then stays null and callers must check it.
			JSONObject actionObject = json.optJSONObject("action");
			if (actionObject != null) {
				result.action = Action.parser(actionObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
