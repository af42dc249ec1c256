/*
 * Holds a comment count string and the list of ShortComment items built from the data array.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortCommentTotal {
	public String number;
	public ArrayList<ShortComment> shortComments;
	public ShortCommentTotal(){
		shortComments = new ArrayList<ShortComment>();
	}
	public static ShortCommentTotal parse(JSONObject json){
		ShortCommentTotal info = new ShortCommentTotal();
		if(json!=null){
			try {
				info.number = json.optString("number");
				// If data is absent, array is null and the loop throws. The catch then keeps
				// number and leaves the list empty.
				JSONArray array = json.optJSONArray("data");
				for(int i=0;i<array.length();i++){
					info.shortComments.add(ShortComment.parse(array.getJSONObject(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
