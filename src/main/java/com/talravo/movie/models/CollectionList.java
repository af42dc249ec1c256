/*
 * Parses the user's collected-cinema list reply into paging strings and a list of CinemaV2, one
 * per object in "cinemas". The scalar fields come from optString and are set before the list is
 * read. A JSONException from a bad entry therefore keeps them, and the collection holds the
 * entries parsed before that entry.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的收藏列表
 */
public class CollectionList implements Serializable{
	
	public String number;
	public String numberSum;
	public String page;
	public String step;
	public String pageNumber;
	public String error;
	public ArrayList<CinemaV2> collection=new ArrayList<CinemaV2>();
	
	/**
	 * Only JSONException is caught. A missing "cinemas" array leaves the collection empty.
	 */
	public static CollectionList parser(String result){
		CollectionList collectionList=new CollectionList();
		try {
			JSONObject root=new JSONObject(result);
			collectionList.number=root.optString("number");
			collectionList.numberSum=root.optString("numbersum");
			collectionList.page=root.optString("page");
			collectionList.step=root.optString("step");
			collectionList.pageNumber=root.optString("pagenumber");
			collectionList.error=root.optString("error");
			
			JSONArray cinemasJsonArray=root.optJSONArray("cinemas");
			for(int i=0;cinemasJsonArray!=null&&i<cinemasJsonArray.length();i++){
				collectionList.collection.add(CinemaV2.parser(cinemasJsonArray.getJSONObject(i)));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectionList;
	}
	
}
