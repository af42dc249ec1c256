/*
 * Copies ten string fields of a virtual lottery reward out of a JSON object. Every key is read
 * with optString, so a missing key gives an empty string instead of stopping the copy. The catch
 * matters mainly when activityObj is null, which returns an instance with every field null.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class UserVirtualReward {

	public String lotteryType;
	public String code;
	public String lotteryInfo;
	public String image;
	public String giftTile;
	public String giftInfo;
	public String lotteryTime;
	public String startTime;
	public String endTime;
	public String period;

	public static UserVirtualReward parser(JSONObject activityObj) {
		UserVirtualReward userVirtualReward = new UserVirtualReward();
		try {
			userVirtualReward.lotteryType = activityObj.optString("lotterytype");
			userVirtualReward.code = activityObj.optString("code");
			userVirtualReward.lotteryInfo = activityObj
					.optString("lotteryinfo");
			userVirtualReward.image = activityObj.optString("image");
			// giftTile holds the value of the gifttitle key.
			userVirtualReward.giftTile = activityObj.optString("gifttitle");
			userVirtualReward.giftInfo = activityObj.optString("giftinfo");
			userVirtualReward.lotteryTime = activityObj.optString("lotterytime");
			
			userVirtualReward.startTime = activityObj.optString("starttime");
			userVirtualReward.endTime = activityObj.optString("endtime");
			userVirtualReward.period = activityObj.optString("period");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userVirtualReward;
	}

}
