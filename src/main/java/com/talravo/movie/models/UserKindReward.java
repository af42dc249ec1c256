/*
 * Holds a user's prize and its delivery details, read from one JSON object.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class UserKindReward {
	public String lotteryType;// 中奖类型 0手机号码赠送 1店内赠送 2线下活动 3影院类型
								// 4积分类型 5电影票赠送
	public String postUser;// 收件人
	public String postPhone;// 收件人手机号码
	public String postAddress;// 收件地址
	public String postState;// 发件状态 0未发送 1已发送
	public String image;// 图片
	public String giftTitle;// 奖品标题
	public String giftInfo;// 奖品描述
	public String lotteryTime;

	/**
	 * Every field is kept as the raw string, codes included. A null json fails on the first read,
	 * and the catch returns an instance with all fields null.
	 */
	public static UserKindReward parser(JSONObject json) {
		UserKindReward reward = new UserKindReward();
		try {
			reward.lotteryType = json.optString("lotterytype");
			reward.postUser = json.optString("postuser");
			reward.postPhone = json.optString("postphone");
			reward.postAddress = json.optString("postaddress");
			reward.postState = json.optString("poststate");
			reward.image = json.optString("image");
			reward.giftTitle = json.optString("gifttitle");
			reward.giftInfo = json.optString("giftinfo");
			reward.lotteryTime = json.optString("lotterytime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reward;
	}
}
