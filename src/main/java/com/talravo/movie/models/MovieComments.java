/*
 * Maps one external review JSON object onto string fields. The keys are camelCase except
 * "nickname", which fills nickName.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class MovieComments {
	/**
	 * title":标题 "content":内容 rating":评分 "linkUrl":链接 "modifyTime":修改时间
	 * "commentCount":评论条数 nickname:用户的昵称
	 */
	public String title;
	public String content;
	public String rating;
	public String linkUrl;
	public String modifyTime;
	public String commentCount;
	public String nickName;

	/**
	 * Every read uses optString, so missing keys give empty strings. A null object throws on the
	 * first read; the catch handles it and an all-null instance is returned.
	 */
	public static MovieComments parser(JSONObject object) {
		MovieComments comments = new MovieComments();
		try {
			comments.commentCount = object.optString("commentCount");
			comments.content = object.optString("content");
			comments.linkUrl = object.optString("linkUrl");
			comments.modifyTime = object.optString("modifyTime");
			comments.nickName = object.optString("nickname");
			comments.rating = object.optString("rating");
			comments.title = object.optString("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}
}
