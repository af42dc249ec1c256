/*
 * Maps a user's comment record, with its movie, author, counters and deletion flag, from one JSON
 * object.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class UidComment implements Serializable {
	public String id;
	public String movieid;
	public String datatype;
	public String commentid;
	public String title;
	public String context;
	public String image;
	public String nickname;
	public int praisecount;
	public int sharecount;
	public int commentcount;
	public String moviename;
	public String islong;
	public String modifytime;
	public int iswatch;
	public String grade;
	public String pfuserid;
	public String flag;//是否删除
	/**
	 * Null input returns an instance with null strings and zero counts. The counters use optInt,
	 * so missing or non-numeric values become 0, while islong and grade stay strings.
	 */
	public static UidComment parse(JSONObject json) {
		UidComment uidComment = new UidComment();
		if(json!=null){
			uidComment.id = json.optString("id");
			uidComment.movieid = json.optString("movieid");
			uidComment.datatype = json.optString("datatype");
			uidComment.commentid = json.optString("commentid");
			// modifytime is kept as the server's string, with no date parsing.
			uidComment.modifytime = json.optString("modifytime");
			uidComment.title = json.optString("title");
			uidComment.context = json.optString("context");
			uidComment.image = json.optString("image");
			uidComment.nickname = json.optString("nickname");
			uidComment.praisecount = json.optInt("praisecount");
			uidComment.sharecount = json.optInt("sharecount");
			uidComment.commentcount = json.optInt("commentcount");
			uidComment.moviename = json.optString("moviename");
			uidComment.iswatch = json.optInt("iswatch");
			uidComment.grade = json.optString("grade");
			uidComment.islong = json.optString("islong");
			uidComment.pfuserid = json.optString("pfuserid");
			uidComment.flag = json.optString("flag");
		}
		return uidComment;
	}
}
