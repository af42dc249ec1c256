/*
 * Parses a cinema list reply into paging fields, the cinemas, the user's collected cinemas, a list
 * of days and a lowest-price entry. Cinemas and collection entries both go through
 * CinemaV2.parser, days through CinemaDays.parser and the price through CinemaInfo.fromJson.
 */
package com.talravo.movie.models;

import com.talravo.movie.fragment.CinemaInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *影院 
 */
public class CinemaTotalV2 {
	public String number;
	public String numberSum;
	public String page;
	public String step;
	public String pageNumber;
	public String error;
	public Collection collection;
	public ArrayList<CinemaV2> cinemaV2s =new ArrayList<CinemaV2>();
	public ArrayList<CinemaDays> cinemaDayses=new ArrayList<CinemaDays>();
	/**
	 * Not read from JSON; it is set afterwards through setIsCollected.
	 */
	public boolean isCollected=false;
	public CinemaInfo minPrice;
	
	/**
	 * Only JSONException is caught. A missing "cinemas" or "days" array leaves the list empty,
	 * and a missing "minprice" array leaves minPrice null.
	 */
	public static CinemaTotalV2 parser(String result){
		CinemaTotalV2 cinemaTotalV2=new CinemaTotalV2();
		try {
			JSONObject root=new JSONObject(result);
			cinemaTotalV2.number=root.optString("number");
			cinemaTotalV2.numberSum=root.optString("numbersum");
			cinemaTotalV2.page=root.optString("page");
			cinemaTotalV2.step=root.optString("step");
			cinemaTotalV2.pageNumber=root.optString("pagenumber");
			cinemaTotalV2.error=root.optString("error");
			
			JSONArray cinemasJsonArray=root.optJSONArray("cinemas");
			for(int i=0;cinemasJsonArray!=null&&i<cinemasJsonArray.length();i++){
				cinemaTotalV2.cinemaV2s.add(CinemaV2.parser(cinemasJsonArray.getJSONObject(i)));
			}
			
			// When "collection" is absent, null is passed on and Collection.parser returns an
			// empty Collection, so collection is set even then.
			cinemaTotalV2.collection=Collection.parser(root.optJSONArray("collection"));
			
			JSONArray daysJsonArray=root.optJSONArray("days");
			for(int i=0;daysJsonArray!=null&&i<daysJsonArray.length();i++){
				// Each day entry is an inner array, so it is read with getJSONArray.
				cinemaTotalV2.cinemaDayses.add(CinemaDays.parser(daysJsonArray.getJSONArray(i)));
			}
			// Only the first object of "minprice" is used. An empty array throws JSONException
			// here and leaves minPrice null. This is the last step, so all the fields above are
			// already filled.
			cinemaTotalV2.minPrice=CinemaInfo.fromJson(root.getJSONArray("minprice").getJSONObject(0));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cinemaTotalV2;
	}
	
	public void setIsCollected(boolean isCollected){
		this.isCollected=isCollected;
	}
	
}
