/*
 * Parses a page of replies. Entries are added through CommentReply.parse only when "status" is
 * "0", and the list is never null.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyTotal {
	/**
	 * "0" survives only when the reply is not valid JSON. Otherwise optString replaces it, with an
	 * empty string when "page" is missing.
	 */
	public String page = "0";
	public ArrayList<CommentReply> commentReplies = new ArrayList<CommentReply>();
	
	public static CommentReplyTotal parse(String result) {
		CommentReplyTotal replyTotal = new CommentReplyTotal();
		try {
			JSONObject root = new JSONObject(result);
			replyTotal.page = root.optString("page");
			String status=root.optString("status");
			if("0".equals(status)){
				JSONArray array = root.optJSONArray("data");
				for(int i = 0; array != null && i < array.length(); i++){
					replyTotal.commentReplies.add(CommentReply.parse(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return replyTotal;
	}
}
