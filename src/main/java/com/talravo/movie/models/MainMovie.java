/*
 * Maps one movie entry of the main list from a JSON object. parser copies each string field by
 * key, with "id" going to movieId and "name" to movieName, and puts "0.0" in place of an empty
 * grade. Any exception, such as one from a null object, is printed and the partly filled instance
 * is returned.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 主界面电影栏
 */
public class MainMovie {
	public String recommend;// 是否推荐 1为推荐
	public String movieName;// 电影名字
	public String pic;// 电影图片地址
	public String grade; // 电影得分
	public String like;// 喜欢数
	public String playcount;// 观看数
	public String commentcount;
	public String maoyanusergrade;//客户端列表和详情评分,如果和猫眼的评分一样就取灵星的 默认取值猫眼
	public String doubangrade;  //豆瓣得分
	public String gewaragrade;  //格瓦拉得分
	public String mtimegrade;//时光网评分
	// ispreview 1为预播
	public String isPreview;
	// booking是否可预订
	public String booking;
	public String movieId;// 电影id
	// 评论 comment
	public String comment;
	// 预定时间 bookingtime
	public String bookingTime;
	public String msg;
	public String bookingdate;
	public static MainMovie parser(JSONObject params) {
		MainMovie mainMovie = new MainMovie();
		try {
			mainMovie.movieId = params.optString("id");
			mainMovie.recommend = params.optString("recommend");
			mainMovie.movieName = params.optString("name");
			mainMovie.grade = params.optString("grade");//猫眼
			mainMovie.gewaragrade = params.optString("gewaragrade");
			mainMovie.doubangrade = params.optString("doubangrade");
			mainMovie.mtimegrade = params.optString("mtimegrade");
			mainMovie.maoyanusergrade = params.optString("maoyanusergrade");//如果和猫眼的评分一样就取灵星的 默认取值猫眼
			// optString returns an empty string for a missing key, so both an absent and an empty
			// "grade" become "0.0", while {"grade":"8.5"} keeps "8.5". The other grade fields get
			// no such default and stay empty when absent.
			if (TextUtils.isEmpty(mainMovie.grade)) {
				mainMovie.grade = "0.0";
			}
			mainMovie.pic = params.optString("pic");
			mainMovie.booking = params.optString("booking");
			mainMovie.isPreview = params.optString("ispreview");
			mainMovie.comment = params.optString("comment");
			mainMovie.bookingTime = params.optString("bookingtime");
			mainMovie.msg = params.optString("msg");
			mainMovie.playcount = params.optString("playcount");
			mainMovie.like = params.optString("like");
			mainMovie.commentcount = params.optString("commentcount");
			mainMovie.bookingdate = params.optString("bookingdate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainMovie;
	}

}
