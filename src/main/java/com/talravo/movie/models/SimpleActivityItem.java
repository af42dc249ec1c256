/*
 * Builds an activity entry from JSON, including its nested action and, when the video status is
 * "0", a list of video URLs.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleActivityItem implements Serializable {
	public String id;
	public String name;
	public String startTime;
	public String endTime;
	public String image;
	public String hasAdd;
	public String period;
	public String actType;
	public Action action;
	/**
	 * These defaults survive only if parsing stops early, because optString overwrites videoStatus
	 * and theme with an empty string when their keys are missing.
	 */
	public String videoStatus="1";
	public ArrayList<String> videoUrl=new ArrayList<String>();
	public String theme="";
	public String movieName="";
	public static SimpleActivityItem parser(JSONObject json) {
		SimpleActivityItem ad = new SimpleActivityItem();
		try {
			ad.id = json.optString("id");
			ad.name = json.optString("name");
			ad.startTime = json.optString("starttime");
			ad.endTime = json.optString("endtime");
			ad.image = json.optString("image");
			ad.hasAdd = json.optString("has_add");
			ad.period = json.optString("period");
			ad.actType=json.optString("acttype");
			ad.action=Action.parser(json.optJSONObject("action"));
			ad.videoStatus=json.optString("videourlstatus");
			ad.theme=json.optString("theme");
			// Only status "0" loads URLs. If videourl is then missing, arr is null, the loop
			// throws, and the catch skips the moviename step.
			if(ad.videoStatus.equals("0")){
				JSONArray arr=json.optJSONArray("videourl");
				for(int i=0;i<arr.length();i++){
					ad.videoUrl.add(arr.getString(i));
				}
			}
			// The has() check keeps the empty default instead of whatever optString would return.
			if(json.has("moviename")){
				ad.movieName=json.optString("moviename");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ad;
	}
}
