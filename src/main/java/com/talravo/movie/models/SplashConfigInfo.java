/*
 * Reads splash screen config from the data object of a response. Status and message are always
 * read, and the display details only when status is "1".
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashConfigInfo {
	public String status;
	public String msg;
	public String endTime;
	public String showTime;
	public String imageUrl;
	public String skipUrl;
	public String startTime;
	public static SplashConfigInfo parse(String response){
		SplashConfigInfo info = new SplashConfigInfo();
	   	try {
			JSONObject json = new JSONObject(response);
			JSONObject data=json.getJSONObject("data");
			info.status = data.optString("status");
			info.msg = data.optString("msg");
			if(info.status.equals("1")){
				 // data is reassigned to the first result entry, so later entries are ignored. A
				 // missing or empty result throws and leaves the display fields null.
				 data=data.getJSONArray("result").getJSONObject(0);
				 info.showTime=data.optString("showtime");
				 info.imageUrl=data.optString("msgurl");
				 info.skipUrl=data.optString("skipurl");
				 info.startTime=data.optString("starttime");
				 info.endTime=data.optString("endtime");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
