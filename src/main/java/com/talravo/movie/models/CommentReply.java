/*
 * Holds one reply to a comment. Its image comes from the "image" key, not "replyimage". All four
 * values are read with optString, so missing keys give empty strings.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class CommentReply {
	public String replyimage;
	public String replynickname;
	public String context;
	public String replytime;

	public static CommentReply parse(JSONObject data) {
		CommentReply reply = new CommentReply();
		reply.replyimage = data.optString("image");
		reply.replynickname = data.optString("replynickname");
		reply.context = data.optString("context");
		reply.replytime = data.optString("replytime");
		return reply;
	}
}
