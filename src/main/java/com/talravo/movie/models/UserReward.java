/*
 * Copies seven string fields of a reward activity out of a JSON object. Six use getString, which
 * throws on a missing key, and the catch then returns whatever was filled before that point.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class UserReward {

	public String activityId;
	public String giftInfo;
	public String startTime;
	public String endTime;
	public String period;
	public String lotteryInfo;
	public String giftTitle;

	public static UserReward parser(JSONObject activityObj) {
		UserReward userReward = new UserReward();
		try {
			// Order matters: if endtime is missing, activityId is set, but endTime, giftInfo and
			// every later field, the optional period included, stay null.
			userReward.activityId = activityObj.getString("activityid");
			userReward.endTime = activityObj.getString("endtime");
			userReward.giftInfo = activityObj.getString("giftinfo");
			userReward.giftTitle = activityObj.getString("gifttitle");
			userReward.lotteryInfo = activityObj.getString("lotteryinfo");
			userReward.startTime = activityObj.getString("starttime");
			userReward.period = activityObj.optString("period");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userReward;
	}

}
