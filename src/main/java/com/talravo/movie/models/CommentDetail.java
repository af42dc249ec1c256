/*
 * Maps one comment object from JSON into a CommentDetail, copying each listed key as a string
 * without conversion.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class CommentDetail {

	public String id;
	public String movieid;
	public String datatype;
	public String commentid;
	public String modifytime;
	public String title;
	public String context;
	public String image;
	public String nickname;
	public String relynum;
	public String praisecount;
	public String sharecount;
	public String commentcount;
	public String moviename;
	public String iswatch;
	public String grade;
	public String islong;
	public String pfuserid;
	public String flag;
	public String userPraisecount;
	public String ispraise;
	public String datatypemsg;
	
	/**
	 * A null object gives a CommentDetail whose fields are all null. Otherwise optString turns
	 * each missing key into an empty string, so callers can tell a missing object apart from
	 * missing keys. Counts such as praisecount, relynum and sharecount stay strings and must be
	 * parsed by the caller before any arithmetic.
	 */
	public static CommentDetail parse(JSONObject data){
		CommentDetail detail=new CommentDetail();
		if(data!=null){
			detail.id=data.optString("id");
			detail.movieid=data.optString("movieid");
			detail.datatype=data.optString("datatype");
			detail.commentid=data.optString("commentid");
			detail.modifytime=data.optString("modifytime");
			detail.title=data.optString("title");
			detail.context=data.optString("context");
			detail.image=data.optString("image");
			detail.nickname=data.optString("nickname");
			detail.relynum=data.optString("relynum");
			detail.praisecount=data.optString("praisecount");
			detail.sharecount=data.optString("sharecount");
			detail.commentcount=data.optString("commentcount");
			detail.moviename=data.optString("moviename");
			detail.iswatch=data.optString("iswatch");
			detail.grade=data.optString("grade");
			detail.islong=data.optString("islong");
			detail.pfuserid=data.optString("pfuserid");
			detail.flag=data.optString("flag");
			detail.userPraisecount=data.optString("userPraisecount");
			detail.ispraise=data.optString("ispraise");
		}
		return detail;
	}
}
