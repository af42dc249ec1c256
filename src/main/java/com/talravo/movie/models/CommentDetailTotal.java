/*
 * Parses a page of comments. page is read first, but the list of CommentDetail is only built when
 * "status" is "0".
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailTotal {

	public ArrayList<CommentDetail> commentDetails;
	public String page;
	
	public static CommentDetailTotal parse(String result){
		CommentDetailTotal detailTotal=new CommentDetailTotal();
		try {
			JSONObject root=new JSONObject(result);
			String status=root.optString("status");
			detailTotal.page=root.optString("page");
			if("0".equals(status)){
				// commentDetails stays null for any other status or for an unparseable reply, so
				// callers must check it before use. A missing "data" array gives an empty list.
				detailTotal.commentDetails=new ArrayList<CommentDetail>();
				JSONArray datasArray=root.optJSONArray("data");
				for(int i=0;datasArray!=null&&i<datasArray.length();i++){
					detailTotal.commentDetails.add(CommentDetail.parse(datasArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailTotal;
	}
}
