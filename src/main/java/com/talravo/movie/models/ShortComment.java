/*
 * Maps one short comment JSON object to its text, author, grade, counters and praise state.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class ShortComment implements Serializable {
	public String context;
	public String nickname;
	public String grade;
	public int iswatch;
	public int praisecount;
	public String commentid;
	public String modifytime;
	public int relynum;
	public String datatypemsg;
	public String ispraise;
	public String userPraisecount;
	public String datatype;
	public int islong;
	/**
	 * Null input returns an instance with null strings and zero counts. datatype and islong are
	 * left at their defaults by this method.
	 */
	public static ShortComment parse(JSONObject json){
		ShortComment info = new ShortComment();
		if(json!=null){
			info.context = json.optString("context");
			info.nickname = json.optString("nickname");
			info.grade = json.optString("grade");
			info.iswatch = json.optInt("iswatch");
			info.praisecount = json.optInt("praisecount");
			info.commentid = json.optString("commentid");
			info.modifytime = json.optString("modifytime");
			info.relynum = json.optInt("relynum");
			// datatypemsg takes the value stored under the image key.
			info.datatypemsg= json.optString("image");
			info.userPraisecount = json.optString("userPraisecount");
			info.ispraise = json.optString("ispraise");
		}
		return info;
	}
}
